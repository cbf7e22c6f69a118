package com.telvara.nplayer.ui.layouts.activity;

import android.content.DialogInterface;

class SleepTimePickerCallback implements e.a.a.a.h_2.ButtonCallback {
    final SleepTimePickerActivity activity;
    SleepTimePickerCallback(SleepTimePickerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void a(DialogInterface dialog) {}

    /**
     * Passes the chosen hours and minutes unchanged to the activity's timePicker.
     */
    @Override
    public void a(DialogInterface dialog, int hours, int minutes) {
        activity
                .timePicker
                .a(hours, minutes);
    }
}
