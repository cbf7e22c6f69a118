/*
 * Click listener that handles a tap on its view as a back press by calling
 * SleepTimePickerActivity.onBackPressed().
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.view.View;

class SleepTimeBackButtonListener implements View.OnClickListener {
    final SleepTimePickerActivity activity;

    SleepTimeBackButtonListener(SleepTimePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
