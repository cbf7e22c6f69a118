/*
 * Background thread that sends one "N_ACTION_NEXT_SONG" broadcast, with no extras, through the
 * object reached as owner.helper.outer; the thread ends right after sending.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

class NextSongBroadcastThread extends Thread {
    final FolderDelayedBroadcastRunnable owner;

    NextSongBroadcastThread(FolderDelayedBroadcastRunnable folderDelayedBroadcastRunnable) {
        this.owner = folderDelayedBroadcastRunnable;
    }

    @Override
    public void run() {
        this.owner.helper.outer.sendBroadcast(new Intent("N_ACTION_NEXT_SONG"));
    }
}
