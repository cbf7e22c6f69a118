/*
 * Sends the N_ACTION_PREV_SONG broadcast through the player fragment's application context from
 * this thread, then ends.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.content.Intent;

class PreviousSongThread extends Thread {
    final PreviousSongRunnable owner;

    PreviousSongThread(PreviousSongRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.helper.playerFragment.appContext.sendBroadcast(new Intent("N_ACTION_PREV_SONG"));
    }
}
