/*
 * Deferred work for ArtistActivity's gesture helper: when run, it starts a new NextSongThread3
 * that holds this runnable as its owner.
 */
package com.telvara.nplayer.ui.layouts.activity;

class ArtistGestureRunnable implements Runnable {
    final ArtistActivity.GestureHelper helper;

    ArtistGestureRunnable(ArtistActivity.GestureHelper gestureHelper) {
        this.helper = gestureHelper;
    }

    @Override
    public void run() {
        new NextSongThread3(this).start();
    }
}
