/*
 * Time-picker dialog callback that copies the confirmed hour and minute into the activity's linear
 * time picker; cancelling the dialog leaves the picker unchanged.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.DialogInterface;

import net.steamcrafted.lineartimepicker.dialog.LinearTimePickerDialog;

class SleepTimeDialogCallback implements LinearTimePickerDialog.ButtonCallback {

    final SleepTimePickerActivity activity;

    SleepTimeDialogCallback(SleepTimePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegative(DialogInterface dialoginterface) {
    }

    @Override
    public void onPositive(DialogInterface dialoginterface, int hour, int minute) {
        activity.timePicker.setTime(hour, minute);
    }
}
