/*
 * Updates the system playlist screen from song broadcasts. For "ACTION_RECIEVE_SONG" it shows or
 * hides the mini panel spacer, passes the intent to the activity and switches between playing and
 * paused states. Every other action is ignored, and any exception is printed rather than thrown.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class PlaylistSongReceiver2 extends BroadcastReceiver {
    private final PlaylistSystemActivity activity;

    PlaylistSongReceiver2(final PlaylistSystemActivity activity) {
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
                    // An id of -1 hides the spacer; a missing extra defaults to 0 and is treated
                    // like a song.
                    if (id != -1) {
                        if (activity.miniPanelSpacer.getVisibility() == View.GONE) {
                            activity.miniPanelSpacer.setVisibility(View.VISIBLE);
                        }
                        activity.handleSongIntent(intent);
                        // A missing "running" extra defaults to false and shows the paused state.
                        if (intent.getBooleanExtra("running", false)) {
                            activity.setPlayingState();
                        } else {
                            activity.setPausedState();
                        }
                    } else if (activity.miniPanelSpacer.getVisibility() == View.VISIBLE) {
                        activity.miniPanelSpacer.setVisibility(View.GONE);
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
