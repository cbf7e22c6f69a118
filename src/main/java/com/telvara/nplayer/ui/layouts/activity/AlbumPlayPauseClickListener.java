/*
 * Click listener that sends the N_ACTION_PAUSE_SONG broadcast, then flips AlbumActivity's
 * displayed player state based on its current playerState.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;
import android.view.View;

class AlbumPlayPauseClickListener implements View.OnClickListener {
    final AlbumActivity activity;

    AlbumPlayPauseClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.sendBroadcast(new Intent("N_ACTION_PAUSE_SONG"));
        // Any state other than PLAYING switches the view to playing; the same broadcast goes out
        // either way.
        if (this.activity.playerState == AlbumActivity.PlayerState.PLAYING) {
            this.activity.setPausedState();
        } else {
            this.activity.setPlayingState();
        }
    }
}
