/*
 * Click listener that treats a tap on its view as the back key by calling
 * EqActivity.onBackPressed().
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.view.View;

class EqBackClickListener implements View.OnClickListener {
    final EqActivity activity;

    EqBackClickListener(EqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
