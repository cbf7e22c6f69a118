/*
 * Click listener that cancels the service alarm and the on-screen countdown, stores the cancelled
 * message, and returns the result from SleepTimePickerActivity.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.view.View;

import com.telvara.nplayer.R;

import java.util.Locale;

class SleepTimeCancelClickListener implements View.OnClickListener {
    final SleepTimePickerActivity activity;

    SleepTimeCancelClickListener(SleepTimePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.getService().cancelAlarm();
        this.activity.cancelCountDown();
        // The message is formatted in the default locale with an empty argument array.
        this.activity.returnMessage = String.format(Locale.getDefault(),
                this.activity.getString(R.string.count_down_timer_cancelled), new Object[0]);
        this.activity.returnResult();
    }
}
