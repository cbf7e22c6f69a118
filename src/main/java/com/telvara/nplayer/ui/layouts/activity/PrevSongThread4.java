/*
 * Thread that sends the N_ACTION_PREV_SONG broadcast through the gesture helper's activity, which
 * it reaches via its runnable.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

class PrevSongThread4 extends Thread {
    final PrevSongRunnable2 runnable;

    PrevSongThread4(PrevSongRunnable2 runnable){
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.helper.activity.sendBroadcast(new Intent("N_ACTION_PREV_SONG"));
    }
}
