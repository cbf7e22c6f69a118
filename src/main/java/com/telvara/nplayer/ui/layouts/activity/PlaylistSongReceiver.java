/*
 * Keeps the playlist screen's mini player in step with the player service. Each broadcast with the
 * song action either shows the panel and fills it from the intent's extras, or hides it when the
 * song id is -1; broadcasts with other actions are ignored.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Updates PlaylistActivity's mini player from the service's song broadcast; songId -1 hides it.
 */
class PlaylistSongReceiver extends BroadcastReceiver {
    private final PlaylistActivity activity;

    PlaylistSongReceiver(final PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            if ("ACTION_RECIEVE_SONG".equals(intent.getAction())) {
                // A missing songId reads as 0, not -1, so a broadcast without that extra still
                // shows the panel.
                final long id = intent.getLongExtra("songId", 0);
                if (id != -1) {
                    if (activity.smallPanelUse.getVisibility() == View.GONE) {
                        activity.smallPanelUse.setVisibility(View.VISIBLE);
                    }
                    activity.showSongFromIntent(intent);
                    // A missing "running" extra counts as paused.
                    if (intent.getBooleanExtra("running", false)) {
                        activity.showPlayingState();
                    } else {
                        activity.showPausedState();
                    }
                } else if (activity.smallPanelUse.getVisibility() == View.VISIBLE) {
                    activity.smallPanelUse.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any exception while updating the views is printed and dropped, so a bad broadcast
            // can leave the panel partly updated.
            e.printStackTrace();
        }
    }
}
