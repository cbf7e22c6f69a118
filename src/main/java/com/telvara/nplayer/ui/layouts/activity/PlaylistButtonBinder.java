/*
 * When run, looks up the create-playlist action view and stores it in the activity's
 * createPlaylistView field, which is null if that view is not found.
 */
package com.telvara.nplayer.ui.layouts.activity;

import com.telvara.nplayer.R;

class PlaylistButtonBinder implements Runnable {
    final PlayQueueActivity activity;

    PlaylistButtonBinder(PlayQueueActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.createPlaylistView = this.activity.findViewById(R.id.action_create_playlist);
    }
}
