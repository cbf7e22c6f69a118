/*
 * Sends the N_ACTION_PREV_SONG broadcast when the thread runs. The broadcast goes out through the
 * activity that the controls' gestureHelper holds.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

class PrevSongThread6 extends Thread {
    final GestureStarter controls;

    PrevSongThread6(GestureStarter controls) {
        this.controls = controls;
    }

    @Override
    public void run() {
        controls.gestureHelper
                .activity.sendBroadcast(new Intent("N_ACTION_PREV_SONG"));
    }
}
