package com.telvara.nplayer.ui.layouts.activity;

/**
 * Each run starts the previous-song work on its own new thread.
 */
class ArtistGestureTask implements Runnable {
    final ArtistActivity.GestureHelper helper;

    ArtistGestureTask(ArtistActivity.GestureHelper gestureHelper) {
        this.helper = gestureHelper;
    }

    @Override
    public void run() {
        new PrevSongThread2(this).start();
    }
}
