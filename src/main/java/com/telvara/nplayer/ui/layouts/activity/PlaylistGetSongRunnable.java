/*
 * Runnable that sends the N_ACTION_GET_SONG broadcast through the playlist activity when it runs.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

class PlaylistGetSongRunnable implements Runnable {
    final PlaylistActivity playlistActivity;

    PlaylistGetSongRunnable(PlaylistActivity playlistActivity) {
        this.playlistActivity = playlistActivity;
    }

    @Override
    public void run() {
        this.playlistActivity.sendBroadcast(new Intent("N_ACTION_GET_SONG"));
    }
}
