/*
 * When run, starts a new PrevSongThread4 so the previous-song broadcast is sent from a separate
 * thread.
 */
package com.telvara.nplayer.ui.layouts.activity;

class PrevSongRunnable2 implements Runnable {
    final PlaylistActivity.GestureHelper helper;
    PrevSongRunnable2(PlaylistActivity.GestureHelper helper){
        this.helper = helper;
    }

    @Override
    public void run() {
        new PrevSongThread4(this).start();
    }
}
