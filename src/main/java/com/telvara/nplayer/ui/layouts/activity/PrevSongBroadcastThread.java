/*
 * Thread that sends the previous-song broadcast through the activity held by its parent runnable's
 * gesture helper, away from the thread that started it.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

class PrevSongBroadcastThread extends Thread {

    final GesturePrevSongRunnable parent;

    PrevSongBroadcastThread(GesturePrevSongRunnable gesturePrevSongRunnable) {
        super();
        parent = gesturePrevSongRunnable;
    }

    @Override
    public void run() {
        Intent intent = new Intent("N_ACTION_PREV_SONG");
        parent.helper.activity.sendBroadcast(intent);
    }
}
