/*
 * Passes the hours and minutes confirmed in the linear time picker dialog to the activity's
 * timePicker; cancelling the dialog leaves the picker unchanged.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.DialogInterface;

import net.steamcrafted.lineartimepicker.dialog.LinearTimePickerDialog;

class SleepTimePickerCallback implements LinearTimePickerDialog.ButtonCallback {
    final SleepTimePickerActivity activity;
    SleepTimePickerCallback(SleepTimePickerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onNegative(DialogInterface dialog) {}

    @Override
    public void onPositive(DialogInterface dialog, int hours, int minutes) {
        activity
                .timePicker
                .setTime(hours, minutes);
    }
}
