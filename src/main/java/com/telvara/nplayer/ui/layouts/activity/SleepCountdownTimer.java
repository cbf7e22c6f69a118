/*
 * Countdown timer for the sleep-timer screen. Each tick writes the remaining time as HH:MM:SS into
 * the activity's time-left label. On finish it either updates the screen or closes it, depending
 * on a setting and on the service's alarm state.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.os.CountDownTimer;
import android.view.View;

import java.util.concurrent.TimeUnit;

class SleepCountdownTimer extends CountDownTimer {

    final SleepTimePickerActivity activity;

    SleepCountdownTimer(SleepTimePickerActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // With playLastTrackToLast on, an active alarm leaves 00:00:00 showing with the stop
        // button gone. With no active alarm the picker returns. With the
        // setting off, the screen closes.
        if (activity.prefs.playLastTrackToLast())
            if (activity.getService().isAlarmActive()) {
                activity.tvExceptionTimeLeft.setVisibility(View.VISIBLE);
                activity.cancelButton.setVisibility(View.GONE);
                activity.tvTimeLeft.setText("00:00:00");
            } else {
                activity.holderPicker.setVisibility(View.VISIBLE);
                activity.holderCountDown.setVisibility(View.GONE);
            }
        else
            activity.onBackPressed();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Object timeParts[] = new Object[3];
        timeParts[0] = Long.valueOf(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
        // Minutes and seconds are the remainders after removing whole hours and whole minutes.
        // Example: 3,725,000 ms gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5 seconds,
        // shown as "01:02:05".
        timeParts[1] = Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
        timeParts[2] = Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
        // %02d only sets a minimum width, so 100 hours or more prints with three digits.
        String s = String.format("%02d:%02d:%02d", timeParts);
        activity.tvTimeLeft.setText(s);
    }
}
