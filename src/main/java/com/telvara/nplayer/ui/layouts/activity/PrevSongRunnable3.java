/*
 * Each run starts a new PrevSongThread5, so the previous-song broadcast is sent off the calling
 * thread.
 */
package com.telvara.nplayer.ui.layouts.activity;

class PrevSongRunnable3 implements Runnable {
    final GenreslistActivity.GestureHelper helper;

    PrevSongRunnable3(final GenreslistActivity.GestureHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        new PrevSongThread5(this).start();
    }
}
