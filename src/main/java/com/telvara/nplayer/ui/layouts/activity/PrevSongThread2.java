/*
 * Thread that, when started, broadcasts the previous-song action through the activity reached via
 * the gesture task's helper.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

class PrevSongThread2 extends Thread {
    final ArtistGestureTask holder;

    PrevSongThread2(ArtistGestureTask artistGestureTask) {
        this.holder = artistGestureTask;
    }

    @Override
    public void run() {
        this.holder.helper.activity.sendBroadcast(new Intent("N_ACTION_PREV_SONG"));
    }
}
