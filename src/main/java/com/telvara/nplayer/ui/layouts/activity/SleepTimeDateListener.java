package com.telvara.nplayer.ui.layouts.activity;

import java.util.Date;

import picker.ugurtekbas.com.Picker.a_2;

/**
 * Receives the picker date in a(Date) and ignores it; nothing is stored.
 */
class SleepTimeDateListener implements a_2 {
    final SleepTimePickerActivity activity;

    SleepTimeDateListener(SleepTimePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Date date) {
    }
}
