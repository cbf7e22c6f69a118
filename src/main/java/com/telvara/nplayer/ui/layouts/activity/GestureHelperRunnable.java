/*
 * Runnable that, each time it runs, starts a new NextSongThread2, so the next-song broadcast is
 * sent from that new thread.
 */
package com.telvara.nplayer.ui.layouts.activity;

class GestureHelperRunnable implements Runnable {
    final PlayQueueActivity.GestureHelper helper;

    GestureHelperRunnable(PlayQueueActivity.GestureHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        Thread nextSongThread = new NextSongThread2(this);
        nextSongThread.start();
    }
}
