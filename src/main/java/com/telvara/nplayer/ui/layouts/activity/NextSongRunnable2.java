/*
 * When run, starts a new NextSongThread4 so the next-song broadcast is sent from a separate
 * thread.
 */
package com.telvara.nplayer.ui.layouts.activity;

class NextSongRunnable2 implements Runnable {
    final PlaylistActivity.GestureHelper helper;
    NextSongRunnable2(PlaylistActivity.GestureHelper helper){
        this.helper = helper;
    }

    @Override
    public void run() {


        new NextSongThread4(this).start();
    }
}
