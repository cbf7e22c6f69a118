/*
 * Sends a bare N_ACTION_GET_SONG broadcast, with no extras, from the genre list activity each time
 * it runs.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

class GenreslistSongRequest implements Runnable {
    final GenreslistActivity activity;

    GenreslistSongRequest(GenreslistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent("N_ACTION_GET_SONG");
        activity.sendBroadcast(intent);
    }
}
