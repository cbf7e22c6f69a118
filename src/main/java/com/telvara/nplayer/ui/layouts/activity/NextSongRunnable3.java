/*
 * Each run starts a new NextSongThread5, so the next-song broadcast is sent off the calling
 * thread.
 */
package com.telvara.nplayer.ui.layouts.activity;

class NextSongRunnable3 implements Runnable {
    final GenreslistActivity.GestureHelper helper;

    NextSongRunnable3(final GenreslistActivity.GestureHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        new NextSongThread5(this).start();
    }
}
