/*
 * Toggles play and pause: the same N_ACTION_PAUSE_SONG broadcast is sent either way, and the
 * screen switches locally from its playerState, PLAYING to paused and any other state to playing.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;
import android.view.View;

class PlaylistPlayPauseClickListener implements View.OnClickListener {
    final PlaylistSystemActivity activity;

    PlaylistPlayPauseClickListener(PlaylistSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("N_ACTION_PAUSE_SONG");
        activity.sendBroadcast(intent);
        if (activity.playerState == PlaylistSystemActivity.PlayerState.PLAYING) {
            activity.setPausedState();
        } else {
            activity.setPlayingState();
        }
    }
}
