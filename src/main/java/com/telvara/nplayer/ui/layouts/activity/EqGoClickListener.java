/*
 * Click listener that opens EqActivity's new-preset dialog by calling showNewPresetDialog() on
 * every click.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.view.View;

class EqGoClickListener implements View.OnClickListener {
    final EqActivity activity;

    EqGoClickListener(EqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showNewPresetDialog();
    }
}
