/*
 * Runnable that starts a new thread to send the previous-song broadcast, so each run spawns its
 * own sender thread.
 */
package com.telvara.nplayer.ui.layouts.activity;

class GesturePrevSongRunnable implements Runnable {

    final PlaylistSystemActivity.GestureHelper helper;

    GesturePrevSongRunnable(PlaylistSystemActivity.GestureHelper gesturehelper) {
        helper = gesturehelper;
    }

    @Override
    public void run() {
        Thread thread = new PrevSongBroadcastThread(this);
        thread.start();
    }
}
