/*
 * Asks the playback side for the current song by broadcasting "N_ACTION_GET_SONG" through the
 * system playlist activity.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

class RequestSongRunnable implements Runnable {
    private final PlaylistSystemActivity activity;

    RequestSongRunnable(final PlaylistSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendBroadcast(new Intent("N_ACTION_GET_SONG"));
    }
}
