/*
 * Play/pause click handler for the artist screen. It sends the N_ACTION_PAUSE_SONG broadcast on
 * every click, then flips the activity's own state: PLAYING becomes paused, and any other state
 * becomes playing.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;
import android.view.View;

class ArtistPlayPauseClickListener implements View.OnClickListener {
    final ArtistActivity activity;

    ArtistPlayPauseClickListener(ArtistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent PAUSE_SONG = new Intent("N_ACTION_PAUSE_SONG");
        activity.sendBroadcast(PAUSE_SONG);
        if (activity.playerState == ArtistActivity.PlayerState.PLAYING) {
            activity.setPaused();
        } else {
            activity.setPlaying();
        }
    }
}
