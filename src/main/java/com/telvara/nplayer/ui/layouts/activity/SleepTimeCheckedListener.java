/*
 * Checked-change listener that saves each new switch state to the playLastTrackToLast preference;
 * nothing else on the screen changes.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.widget.CompoundButton;

class SleepTimeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SleepTimePickerActivity activity;

    SleepTimeCheckedListener(SleepTimePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
        this.activity.prefs.playLastTrackToLast(isChecked);
    }
}
