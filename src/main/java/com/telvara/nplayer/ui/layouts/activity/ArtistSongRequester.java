/*
 * Runnable that broadcasts an N_ACTION_GET_SONG request from the artist activity, so the request
 * can be posted to a Handler and sent later.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

final class ArtistSongRequester implements Runnable {
    final ArtistActivity activity;

    ArtistSongRequester(ArtistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendBroadcast(new Intent("N_ACTION_GET_SONG"));
    }
}
