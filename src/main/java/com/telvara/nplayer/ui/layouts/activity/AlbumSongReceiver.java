/*
 * Reacts to the song broadcast on the album screen. When a song id arrives, it shows and fills the
 * small now-playing panel and sets the play or pause state from the running flag. When the id is
 * -1, it hides the panel.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class AlbumSongReceiver extends BroadcastReceiver {
    final AlbumActivity activity;
    AlbumSongReceiver(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Only the song action is handled. A null action throws inside the switch and lands in
            // the catch below, as does any failure in the panel updates.
            switch (intent.getAction()) {
                case "ACTION_RECIEVE_SONG":
                    // A missing songId extra reads as 0, not -1, so it still counts as a song and
                    // shows the panel.
                    long id = intent.getLongExtra("songId", 0);
                    if (id != -1) {
                        if (activity.smallPanelUse.getVisibility() == View.GONE)
                            activity.smallPanelUse.setVisibility(View.VISIBLE);
                        activity.showInfoOnPanel(intent);

                        if (intent.getBooleanExtra("running", false)) {
                            activity.setPlayingState();
                        } else {
                            activity.setPausedState();
                        }
                    } else {
                        if (activity.smallPanelUse.getVisibility() == View.VISIBLE)
                            activity.smallPanelUse.setVisibility(View.GONE);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
