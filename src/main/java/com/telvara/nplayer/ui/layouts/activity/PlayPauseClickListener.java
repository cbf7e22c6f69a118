/*
 * Toggles playback from the genre list: broadcasts N_ACTION_PAUSE_SONG, then at once switches the
 * shown state from playerState, to paused when it was PLAYING and to playing otherwise.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;
import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
    final GenreslistActivity genresActivity;
    PlayPauseClickListener(GenreslistActivity activity){
        genresActivity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent pauseIntent = new Intent("N_ACTION_PAUSE_SONG");
        genresActivity.sendBroadcast(pauseIntent);

        if (genresActivity.playerState == GenreslistActivity.PlayerState.PLAYING) {
            genresActivity.showPausedState();
        } else {
            genresActivity.showPlayingState();
        }
    }
}
