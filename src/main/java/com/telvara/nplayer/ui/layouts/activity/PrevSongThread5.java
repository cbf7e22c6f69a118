/*
 * Worker thread that sends "N_ACTION_PREV_SONG" through the genre list activity, reached via its
 * owner's gesture helper.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

class PrevSongThread5 extends Thread {
    private final PrevSongRunnable3 owner;

    PrevSongThread5(final PrevSongRunnable3 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.helper.activity.sendBroadcast(new Intent("N_ACTION_PREV_SONG"));
    }
}
