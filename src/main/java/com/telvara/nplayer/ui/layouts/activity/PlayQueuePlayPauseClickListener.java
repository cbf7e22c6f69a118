/*
 * Click listener that sends the N_ACTION_PAUSE_SONG broadcast, then flips PlayQueueActivity's
 * displayed state based on its current playState.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;
import android.view.View;

class PlayQueuePlayPauseClickListener implements View.OnClickListener {
    final PlayQueueActivity activity;

    PlayQueuePlayPauseClickListener(PlayQueueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.sendBroadcast(new Intent("N_ACTION_PAUSE_SONG"));
        // Any state other than PLAYING switches the view to playing; the same broadcast goes out
        // either way.
        if (this.activity.playState == PlayQueueActivity.PlayerState.PLAYING) {
            this.activity.showPausedState();
        } else {
            this.activity.showPlayingState();
        }
    }
}
