/*
 * Holds an AlbumActivity.GestureHelper and, when run, starts a new PrevSongThread6 thread that is
 * given this runnable.
 */
package com.telvara.nplayer.ui.layouts.activity;

class GestureStarter implements Runnable {
    final AlbumActivity.GestureHelper gestureHelper;

    GestureStarter(AlbumActivity.GestureHelper helper) {
        super();
        this.gestureHelper = helper;
    }

    @Override
    public void run() {
        new PrevSongThread6(this).start();
    }
}
