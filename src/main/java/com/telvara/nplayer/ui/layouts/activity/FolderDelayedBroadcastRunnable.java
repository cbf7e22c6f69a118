/*
 * When run, starts a NextSongBroadcastThread with this runnable as owner, so the broadcast is sent
 * from that new thread rather than the caller's.
 */
package com.telvara.nplayer.ui.layouts.activity;

class FolderDelayedBroadcastRunnable implements Runnable {
    final FolderActivity.GestureHelper helper;

    FolderDelayedBroadcastRunnable(FolderActivity.GestureHelper gestureHelper) {
        this.helper = gestureHelper;
    }

    @Override
    public void run() {
        new NextSongBroadcastThread(this).start();
    }
}
