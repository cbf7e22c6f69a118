/*
 * Worker thread that sends "N_ACTION_NEXT_SONG" through the genre list activity, reached via its
 * owner's gesture helper.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

class NextSongThread5 extends Thread {
    private final NextSongRunnable3 owner;

    NextSongThread5(final NextSongRunnable3 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.helper.activity.sendBroadcast(new Intent("N_ACTION_NEXT_SONG"));
    }
}
