/*
 * Starts a NextSongThread each time it runs, so the broadcast leaves the calling thread.
 */
package com.telvara.nplayer.ui.layouts.fragments;

class NextSongRunnable implements Runnable {
    final PlayerFragment.GestureHelper helper;

    NextSongRunnable(PlayerFragment.GestureHelper helper) {
        this.helper = helper;

    }

    public void run() {
        new NextSongThread(this).start();
    }
}
