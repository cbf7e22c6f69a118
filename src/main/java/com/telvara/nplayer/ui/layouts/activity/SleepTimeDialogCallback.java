package com.telvara.nplayer.ui.layouts.activity;

import android.content.DialogInterface;

class SleepTimeDialogCallback implements e.a.a.a.h_2.ButtonCallback {

    final SleepTimePickerActivity activity;

    SleepTimeDialogCallback(SleepTimePickerActivity activity) {
        this.activity = activity;
    }

    /**
     * The one-argument callback does nothing.
     */
    @Override
    public void a(DialogInterface dialoginterface) {
    }

    /**
     * Passes the picked hour and minute unchanged to timePicker.
     */
    @Override
    public void a(DialogInterface dialoginterface, int hour, int minute) {
        activity.timePicker.a(hour, minute);
    }
}
