/*
 * Thread that sends the N_ACTION_NEXT_SONG broadcast through the gesture helper's activity, which
 * it reaches via its runnable.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

class NextSongThread4 extends Thread {
    final NextSongRunnable2 runnable;

    NextSongThread4(NextSongRunnable2 runnable){
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.helper.activity.sendBroadcast(new Intent("N_ACTION_NEXT_SONG"));
    }
}
