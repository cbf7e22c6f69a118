/*
 * ServiceConnection for SleepTimePickerActivity that stores the bound PlayerService, marks it as
 * bound, and chooses which panel to show. The countdown panel is shown when the service reports an
 * active alarm, and the time picker otherwise.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

import com.telvara.nplayer.service.PlayerService;

class SleepTimeServiceConnection implements ServiceConnection {
    final SleepTimePickerActivity activity;

    SleepTimeServiceConnection(SleepTimePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        this.activity.service = ((PlayerService.LocalBinder) binder).getService();
        this.activity.serviceBound = true;
        // An active alarm shows only the countdown panel, and
        // startCountDown runs after the panels are switched.
        if (this.activity.service.isAlarmActive()) {
            this.activity.tvExceptionTimeLeft.setVisibility(View.GONE);
            this.activity.holderPicker.setVisibility(View.GONE);
            this.activity.holderCountDown.setVisibility(View.VISIBLE);
            this.activity.startCountDown();
            return;
        }
        // With no alarm, the picker is shown and the countdown hidden, while tvExceptionTimeLeft
        // keeps whatever visibility it had.
        this.activity.holderPicker.setVisibility(View.VISIBLE);
        this.activity.holderCountDown.setVisibility(View.GONE);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the flag is cleared; the service reference and the visible panels stay as they are.
        this.activity.serviceBound = false;
    }
}
