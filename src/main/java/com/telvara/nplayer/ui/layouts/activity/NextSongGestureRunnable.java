/*
 * Runnable that hands the next-song broadcast to a freshly started thread, one new thread per run.
 */
package com.telvara.nplayer.ui.layouts.activity;

class NextSongGestureRunnable implements Runnable {

    final PlaylistSystemActivity.GestureHelper helper;

    NextSongGestureRunnable(PlaylistSystemActivity.GestureHelper gesturehelper) {
        helper = gesturehelper;
    }

    @Override
    public void run() {
        Thread thread = new NextSongBroadcastThread2(this);
        thread.start();
    }
}
