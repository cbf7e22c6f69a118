/*
 * Sends the N_ACTION_GET_SONG broadcast from the play queue activity each time it runs, with no
 * extras attached.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

//request the current song via broadcast
class PlayQueueRequestRunnable implements Runnable {
    final PlayQueueActivity activity;

    PlayQueueRequestRunnable(PlayQueueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendBroadcast(new Intent("N_ACTION_GET_SONG"));
    }
}
