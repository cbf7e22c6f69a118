/*
 * Thread that sends the next-song broadcast through the activity reached via its parent runnable's
 * gesture helper, off the thread that started it.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

class NextSongBroadcastThread2 extends Thread {

    final NextSongGestureRunnable parent;

    NextSongBroadcastThread2(NextSongGestureRunnable nextsonggesturerunnable) {
        super();
        parent = nextsonggesturerunnable;
    }

    @Override
    public void run() {
        Intent intent = new Intent("N_ACTION_NEXT_SONG");
        parent.helper.activity.sendBroadcast(intent);
    }
}
