/*
 * Click listener that calls EqActivity.resetEqualizer() on each click, whatever view it is
 * attached to.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.view.View;

class EqSetupClickListener implements View.OnClickListener {
    final EqActivity activity;

    EqSetupClickListener(EqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.resetEqualizer();
    }
}
