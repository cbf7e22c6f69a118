/*
 * Click listener that, for any clicked view, calls showDeletePresetSheet on the EqActivity it
 * holds.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.view.View;

class EqActivityClickListener implements View.OnClickListener {
    final EqActivity eqActivity;
    EqActivityClickListener(EqActivity activity){
        eqActivity = activity;
    }

    @Override
    public void onClick(View view) {
        eqActivity.showDeletePresetSheet();
    }
}
