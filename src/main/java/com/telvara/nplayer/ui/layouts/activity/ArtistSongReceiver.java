/*
 * Keeps the artist screen's mini player in step with song broadcasts. For ACTION_RECIEVE_SONG with
 * a real song, it shows the mini player, hands the intent to handleIntent and sets the play or
 * pause state from the "running" extra. A songId of -1 hides the mini player instead.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class ArtistSongReceiver
        extends BroadcastReceiver {
    final ArtistActivity activity;

    ArtistSongReceiver(ArtistActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            int actionId = -1;
            // Only the exact action "ACTION_RECIEVE_SONG" maps to case 0; the hash comparison is a
            // quick check before equals. Any other action leaves -1, which reaches the empty
            // default. A null action throws here and is caught below.
            actionId = (action.hashCode() == -1826672382) && (action.equals("ACTION_RECIEVE_SONG")) ? 0 : actionId;

            switch (actionId) {
                case 0:
                    // A missing songId reads as 0, which is not -1, so it is treated as a song to
                    // show.
                    if (intent.getLongExtra("songId", 0L) != -1) {
                        if (activity.miniPlayerUse.getVisibility() == View.GONE) {
                            activity.miniPlayerUse.setVisibility(View.VISIBLE);
                        }

                        activity.handleIntent(intent);
                        if (intent.getBooleanExtra("running", false)) {
                            activity.setPlaying();
                        } else {
                            activity.setPaused();
                        }
                    } else if (activity.miniPlayerUse.getVisibility() == View.VISIBLE) {
                        activity.miniPlayerUse.setVisibility(View.GONE);
                    }

                default: {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
