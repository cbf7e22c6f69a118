/*
 * Thread that sends the N_ACTION_NEXT_SONG broadcast through the activity reached by way of the
 * runnable's gesture helper, then ends.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

class NextSongThread2 extends Thread {
    final GestureHelperRunnable runner;

    NextSongThread2 (GestureHelperRunnable runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        Intent nextSongIntent = new Intent("N_ACTION_NEXT_SONG");
        runner.helper.activity.sendBroadcast(nextSongIntent);
    }
}
