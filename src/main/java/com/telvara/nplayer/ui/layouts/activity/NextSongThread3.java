package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

/**
 * Sends the next-song broadcast of the artist screen from its own thread.
 */
class NextSongThread3 extends Thread {
    final ArtistGestureRunnable runnable;

    NextSongThread3(ArtistGestureRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.helper.activity.sendBroadcast(new Intent("N_ACTION_NEXT_SONG"));
    }
}
