package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

/**
 * Sends the previous-song broadcast of the folder screen from its own thread.
 */
class PrevSongThread3 extends Thread {
    final FolderGestureRunnable runnable;

    PrevSongThread3(FolderGestureRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.helper.outer.sendBroadcast(new Intent("N_ACTION_PREV_SONG"));
    }
}
