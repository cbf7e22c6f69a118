package com.telvara.nplayer.ui.layouts.activity;

import java.util.Date;

import picker.ugurtekbas.com.Picker.TimeChangedListener;

/**
 * Receives the picker date in timeChanged(Date) and ignores it; nothing is stored.
 */
class SleepTimeDateListener implements TimeChangedListener {
    final SleepTimePickerActivity activity;

    SleepTimeDateListener(SleepTimePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void timeChanged(Date date) {
    }
}
