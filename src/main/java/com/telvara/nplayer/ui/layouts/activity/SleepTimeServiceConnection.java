package com.telvara.nplayer.ui.layouts.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telvara.nplayer.service.PlayerService;

/**
 * Binds SleepTimePickerActivity to PlayerService and chooses which panel to show once the binding
 * exists.
 */
class SleepTimeServiceConnection implements ServiceConnection {
    final SleepTimePickerActivity activity;

    SleepTimeServiceConnection(SleepTimePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        this.activity.service = ((PlayerService.LocalBinder) binder).getService();
        this.activity.serviceBound = true;
        // An active alarm shows only the countdown panel (8 is GONE, 0 is VISIBLE), and
        // startCountDown runs after the panels are switched.
        if (this.activity.service.isAlarmActive()) {
            this.activity.tvExceptionTimeLeft.setVisibility(8);
            this.activity.holderPicker.setVisibility(8);
            this.activity.holderCountDown.setVisibility(0);
            this.activity.startCountDown();
            return;
        }
        this.activity.holderPicker.setVisibility(0);
        this.activity.holderCountDown.setVisibility(8);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.activity.serviceBound = false;
    }
}
