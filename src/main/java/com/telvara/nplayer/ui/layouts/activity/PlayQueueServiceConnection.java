/*
 * ServiceConnection that stores the bound PlayerService in PlayQueueActivity and loads the player
 * handler's queue into the activity. It then posts PlayQueueSongRequestTask to run 100 ms later
 * and request the current song.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.service.PlayerService;

class PlayQueueServiceConnection implements ServiceConnection {
    final PlayQueueActivity activity;

    PlayQueueServiceConnection(PlayQueueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.activity.playerService = ((PlayerService.LocalBinder) service).getService();
        this.activity.serviceBound = true;
        // The queue is set as soon as the service is available, before the delayed song request is
        // sent.
        this.activity.setQueueSongs(this.activity.playerService.getPlayerHandler(AppController.getInstance()).getQueue());
        new Handler().postDelayed(new PlayQueueSongRequestTask(this), 100);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only serviceBound is reset; playerService keeps its old reference.
        this.activity.serviceBound = false;
    }
}
