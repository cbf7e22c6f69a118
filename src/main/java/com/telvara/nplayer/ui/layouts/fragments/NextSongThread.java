/*
 * Sends the N_ACTION_NEXT_SONG broadcast through the player fragment's application context on its
 * own thread, then ends.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.content.Intent;

class NextSongThread extends Thread {
    final NextSongRunnable owner;

    NextSongThread(NextSongRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.helper.playerFragment.appContext.sendBroadcast(new Intent("N_ACTION_NEXT_SONG"));
    }
}
