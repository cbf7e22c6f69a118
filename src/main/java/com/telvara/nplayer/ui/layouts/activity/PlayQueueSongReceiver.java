/*
 * Updates the play queue screen from the song broadcast. With a real song id, it shows and fills
 * the small panel, sets the play or pause state and songPlaying, then schedules a queue refresh.
 * With id -1, it hides the panel.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

class PlayQueueSongReceiver extends BroadcastReceiver {
    final PlayQueueActivity activity;

    PlayQueueSongReceiver(PlayQueueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A null action throws from the switch and is caught and printed below, so nothing on
            // screen changes.
            switch (intent.getAction()) {
                case "ACTION_RECIEVE_SONG":
                    // A missing songId defaults to 0, which is treated as a song rather than as
                    // the -1 no-song case.
                    long id = intent.getLongExtra("songId", 0);
                    if (id != -1) {
                        if (activity.smallPanel.getVisibility() == View.GONE)
                            activity.smallPanel.setVisibility(View.VISIBLE);
                        activity.showInfoOnPanel(intent);

                        if (intent.getBooleanExtra("running", false)) {
                            activity.showPlayingState();
                            // songPlaying follows the running flag: true while playing, false
                            // when paused.
                            activity.songPlaying = true;
                        } else {
                            activity.showPausedState();
                            activity.songPlaying = false;
                        }
                        // The refresh is posted 250 ms later on a Handler for the current thread's
                        // looper, so the highlight and scroll run after this update. It reaches
                        // the activity through this receiver.
                        new Handler().postDelayed(new PlayQueueRefreshRunnable(this), 250);
                    } else {
                        if (activity.smallPanel.getVisibility() == View.VISIBLE)
                            activity.smallPanel.setVisibility(View.GONE);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
