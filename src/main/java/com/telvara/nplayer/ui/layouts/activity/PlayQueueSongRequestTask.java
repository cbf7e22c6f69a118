/*
 * Runnable that sends the N_ACTION_GET_SONG broadcast from PlayQueueActivity, reached through the
 * connection that posted it.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

class PlayQueueSongRequestTask implements Runnable {
    final PlayQueueServiceConnection connection;

    PlayQueueSongRequestTask(PlayQueueServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        this.connection.activity.sendBroadcast(new Intent("N_ACTION_GET_SONG"));
    }
}
