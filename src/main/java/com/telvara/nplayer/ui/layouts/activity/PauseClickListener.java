/*
 * Handles the playlist screen's pause button: it broadcasts the pause action, then switches the
 * on-screen controls based on the activity's current player state.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;
import android.view.View;

class PauseClickListener implements View.OnClickListener {
    final PlaylistActivity playlistActivity;

    PauseClickListener(PlaylistActivity playlistActivity) {
        this.playlistActivity = playlistActivity;
    }

    @Override
    public void onClick(View v) {
        this.playlistActivity.sendBroadcast(new Intent("N_ACTION_PAUSE_SONG"));
        // PLAYING shows the paused state; any other state shows the playing state.
        if (this.playlistActivity.playerState == PlaylistActivity.PlayerState.PLAYING) {
            this.playlistActivity.showPausedState();
        } else {
            this.playlistActivity.showPlayingState();
        }
    }
}
