/*
 * Broadcasts a request to play the activity's system playlist, starting at a given position.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

class PlayPlaylistRunnable implements Runnable {
    private final PlaylistSystemActivity activity;
    private final int position;

    PlayPlaylistRunnable(final PlaylistSystemActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        final Intent i = new Intent();
        i.setAction("N_ACTION_PLAY_PLAYLIST_SYSTEM");
        i.putExtra("id", activity.playlistId);
        i.putExtra("pos", position);
        i.putExtra("playListUpdated", activity.shuffleActive);
        activity.sendBroadcast(i);
        // The shuffle flag is sent once as "playListUpdated" and then cleared, so only the first
        // play after it was set reports the list as updated.
        activity.shuffleActive = false;
    }
}
