/*
 * Tracks the settings screen's link to the player service. On connect the binder is cast to
 * PlayerService.LocalBinder, its service is stored in NSettingsActivity's static playerService,
 * and serviceBound is set. On disconnect only serviceBound is cleared, and the static reference is
 * left in place.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telvara.nplayer.service.PlayerService;

class NSettingsServiceConnection implements ServiceConnection {
    final NSettingsActivity settingsActivity;

    NSettingsServiceConnection(NSettingsActivity activity){
        settingsActivity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        PlayerService.LocalBinder binder = (PlayerService.LocalBinder) service;
        NSettingsActivity.playerService = binder.getService();
        settingsActivity.serviceBound = true;

    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        settingsActivity.serviceBound = false;
    }
}
