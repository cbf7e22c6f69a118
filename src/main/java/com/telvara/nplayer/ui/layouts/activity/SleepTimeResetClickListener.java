/*
 * Click listener that calls SleepTimePickerActivity.showTimerDialog() on every click, whatever
 * view it is attached to.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.view.View;

class SleepTimeResetClickListener implements View.OnClickListener {
    final SleepTimePickerActivity activity;

    SleepTimeResetClickListener(SleepTimePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showTimerDialog();
    }
}
