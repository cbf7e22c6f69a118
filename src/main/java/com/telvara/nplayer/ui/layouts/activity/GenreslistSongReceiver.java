/*
 * Updates the genre list from song broadcasts. For "ACTION_RECIEVE_SONG" it shows or hides the
 * small player panel, passes the intent to the activity and switches between playing and paused
 * states. Every other action is ignored, and any exception is printed rather than thrown.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class GenreslistSongReceiver extends BroadcastReceiver {
    private final GenreslistActivity activity;

    GenreslistSongReceiver(final GenreslistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            final String action = intent.getAction();
            // A switch on a null action throws, and the catch below absorbs it.
            switch (action) {
                case "ACTION_RECIEVE_SONG":
                    final long id = intent.getLongExtra("songId", 0);
                    // An id of -1 hides the panel; a missing extra defaults to 0 and is treated
                    // like a song.
                    if (id != -1) {
                        if (activity.smallPanelUse.getVisibility() == View.GONE) {
                            activity.smallPanelUse.setVisibility(View.VISIBLE);
                        }
                        activity.onSongReceived(intent);
                        // A missing "running" extra defaults to false and shows the paused state.
                        if (intent.getBooleanExtra("running", false)) {
                            activity.showPlayingState();
                        } else {
                            activity.showPausedState();
                        }
                    } else if (activity.smallPanelUse.getVisibility() == View.VISIBLE) {
                        activity.smallPanelUse.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
