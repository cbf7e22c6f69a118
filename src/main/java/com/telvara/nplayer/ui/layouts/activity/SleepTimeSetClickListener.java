/*
 * Click listener that reads hours and minutes from the time picker. For a non-zero duration it
 * saves them as the last selection, sets the service alarm and returns a formatted confirmation;
 * otherwise it only shows an error toast.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.view.View;
import android.widget.Toast;

import com.telvara.nplayer.R;

import java.util.Locale;

class SleepTimeSetClickListener implements View.OnClickListener {
    final SleepTimePickerActivity activity;

    SleepTimeSetClickListener(SleepTimePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int hr = this.activity.timePicker.getCurrentHour();
        int min = this.activity.timePicker.getCurrentMin();
        // A timer needs at least one minute in all: 0 h 0 min is rejected with a toast.
        if (hr > 0 || min > 0) {
            // The selection is saved before the alarm is set, so it is kept even if setAlarm
            // throws.
            this.activity.prefs.lastSelectedTimerHour(hr);
            this.activity.prefs.lastSelectedTimerMinute(min);
            this.activity.getService().setAlarm(hr, min, false);
            // Hours and minutes are passed as strings, so 1 h 30 min gives the format arguments
            // "1" and "30".
            this.activity.returnMessage = String.format(Locale.getDefault(),
                    this.activity.getString(R.string.count_down_timer_set), "" + hr, "" + min);
            this.activity.returnResult();
            return;
        }
        Toast.makeText(this.activity, R.string.set_count_down_time_err, Toast.LENGTH_SHORT).show();
    }
}
