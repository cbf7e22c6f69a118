/*
 * When run, starts a new PrevSongThread3 holding this runnable, which gives that thread access to
 * FolderActivity's gesture helper.
 */
package com.telvara.nplayer.ui.layouts.activity;

class FolderGestureRunnable implements Runnable {
    final FolderActivity.GestureHelper helper;

    FolderGestureRunnable(FolderActivity.GestureHelper gestureHelper) {
        this.helper = gestureHelper;
    }

    @Override
    public void run() {
        new PrevSongThread3(this).start();
    }
}
