/*
 * Starts a PreviousSongThread each time it runs, so the broadcast is sent from a new thread.
 */
package com.telvara.nplayer.ui.layouts.fragments;

class PreviousSongRunnable implements Runnable {
    final PlayerFragment.GestureHelper helper;

    PreviousSongRunnable(PlayerFragment.GestureHelper helper) {
        this.helper = helper;
    }

    public void run() {
        new PreviousSongThread(this).start();
    }
}
