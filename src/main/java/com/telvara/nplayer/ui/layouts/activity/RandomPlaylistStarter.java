/*
 * Starts playlist playback at a random position. It draws an index, redraws once if it equals the
 * last one and saves it in lastRandomPos. It then broadcasts N_ACTION_PLAY_PLAYLIST with the
 * playlist id, position, songs, type and the shuffled flag, and clears that flag.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

import java.util.Random;

final class RandomPlaylistStarter implements Runnable {
    final PlaylistActivity activity;

    RandomPlaylistStarter(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int randomSongPos;
        final int randomMax = activity.songs.size() - 1;
        try {
            final int randomMin = 0;
            Random random = new Random();
            // nextInt(randomMax + 1) covers every index: 4 songs give randomMax 3 and a result
            // from 0 to 3.
            randomSongPos = random.nextInt(randomMax - randomMin + 1) + randomMin;
            // There is only one redraw, so the same position can still come up twice in a row.
            if (activity.lastRandomPos == randomSongPos) {
                randomSongPos = random.nextInt(randomMax - randomMin + 1) + randomMin;
            }
        }
        catch (Exception e) {
            // With no songs, randomMax is -1 and nextInt(0) throws, so position 0 is used and the
            // broadcast is still sent.
            randomSongPos = 0;
        }
        activity.lastRandomPos = randomSongPos;
        Intent playIntent = new Intent();
        playIntent.setAction("N_ACTION_PLAY_PLAYLIST");
        playIntent.putExtra("id", activity.playlistId);
        playIntent.putExtra("pos", randomSongPos);
        playIntent.putParcelableArrayListExtra("playListSongs", activity.songs);
        playIntent.putExtra("playListUpdated", activity.shuffled);
        playIntent.putExtra("type", activity.playlistType);
        activity.sendBroadcast(playIntent);
        activity.shuffled = false;
    }
}
