/*
 * Sends a bare N_ACTION_GET_SONG broadcast from the playlist activity each time it runs, like the
 * genre list's task.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

class PlaylistSongRequest implements Runnable {
    final PlaylistSystemActivity activity;

    PlaylistSongRequest(PlaylistSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent("N_ACTION_GET_SONG");
        activity.sendBroadcast(intent);
    }
}
