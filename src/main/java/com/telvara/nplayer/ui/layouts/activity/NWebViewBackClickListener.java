/*
 * Click listener that handles a tap on its view as a back press by calling
 * NWebViewActivity.onBackPressed().
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.view.View;

class NWebViewBackClickListener implements View.OnClickListener {
    final NWebViewActivity activity;

    NWebViewBackClickListener(NWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
