/*
 * ServiceConnection for NHomeActivity that stores the PlayerService taken from the LocalBinder,
 * marks the activity as bound, and 250 ms later posts a PlayerRefreshRunnable built from this
 * connection.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.telvara.nplayer.service.PlayerService;

class NHomeServiceConnection implements ServiceConnection {
    final NHomeActivity activity;

    NHomeServiceConnection(NHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName cName, IBinder iBinder) {
        this.activity.playerService = ((PlayerService.LocalBinder) iBinder).getService();
        this.activity.serviceBound = true;
        new Handler().postDelayed(new PlayerRefreshRunnable(this), 250);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the flag is cleared; playerService keeps its old reference.
        this.activity.serviceBound = false;
    }
}
