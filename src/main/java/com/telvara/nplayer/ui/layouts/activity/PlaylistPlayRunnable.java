package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

/**
 * Asks the service to play PlaylistActivity's list, as shown, from the tapped song.
 */
final class PlaylistPlayRunnable implements Runnable {
    final PlaylistActivity activity;
    final int position;

    PlaylistPlayRunnable(PlaylistActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        Intent playIntent = new Intent();
        playIntent.setAction("N_ACTION_PLAY_PLAYLIST");
        playIntent.putExtra("id", activity.playlistId);
        playIntent.putExtra("pos", position);
        playIntent.putParcelableArrayListExtra("playListSongs", activity.songs);
        playIntent.putExtra("playListUpdated", activity.shuffled);
        playIntent.putExtra("type", activity.playlistType);
        activity.sendBroadcast(playIntent);
        // Only the first play after a change carries playListUpdated as true.
        activity.shuffled = false;
    }
}
