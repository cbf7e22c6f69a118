/*
 * Toggles playback from the folder screen's play/pause button. It always broadcasts
 * N_ACTION_PAUSE_SONG, then flips the displayed state locally from playerState without waiting for
 * any reply.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;
import android.view.View;

final class FolderPlayPauseListener implements View.OnClickListener {
    final FolderActivity activity;

    FolderPlayPauseListener(FolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.sendBroadcast(new Intent("N_ACTION_PAUSE_SONG"));
        // Any state other than PLAYING, including an unset one, switches the UI to playing.
        if (activity.playerState == FolderActivity.PlayerState.PLAYING) {
            activity.setPausedState();
        } else {
            activity.setPlayingState();
        }
    }
}
