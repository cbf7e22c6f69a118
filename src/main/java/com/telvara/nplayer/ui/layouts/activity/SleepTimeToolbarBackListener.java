/*
 * Click listener that handles a tap on the toolbar view as a back press by calling
 * SleepTimePickerActivity.onBackPressed().
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.view.View;

class SleepTimeToolbarBackListener implements View.OnClickListener {
    final SleepTimePickerActivity activity;

    SleepTimeToolbarBackListener(SleepTimePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
