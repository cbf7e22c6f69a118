/*
 * Runnable that sends the N_ACTION_GET_SONG broadcast, with no extras, from AlbumActivity each
 * time it runs.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

class AlbumSongRequestTask implements Runnable {
    final AlbumActivity activity;

    AlbumSongRequestTask(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.sendBroadcast(new Intent("N_ACTION_GET_SONG"));
    }
}
