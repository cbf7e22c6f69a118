/*
 * Starts shuffled playback of a genre from a random song. It picks a song index and stores it in
 * the activity's lastRandomPos. It then broadcasts N_ACTION_PLAY_GENRES_SONGS with that song's id,
 * the genre id and the songlist-updated flag, and clears that flag afterwards.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

import java.util.Random;

class GenrePlayRandomTask implements Runnable {
    final GenreslistPlayClickListener owner;

    GenrePlayRandomTask(GenreslistPlayClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // An empty genre has no song to play, so nothing is sent.
        int last = owner.activity.songs.size() - 1;
        if (last < 0) return;
        try {
            Random rand = new Random();
            // nextInt(last + 1) yields 0 to last; for example, 5 songs give 0 to 4, and with one
            // song both draws are 0.
            int pick = rand.nextInt(last - 0 + 1) + 0;

            // Retry once to avoid replaying the previously picked song
            if (owner.activity.lastRandomPos == pick) {
                pick = rand.nextInt(last - 0 + 1) + 0;
            }
            owner.activity.lastRandomPos = pick;
        } catch (Exception ignored) {
            // On any failure, the first song is used.
            owner.activity.lastRandomPos = 0;
        }
        Intent intent = new Intent();
        intent.setAction("N_ACTION_PLAY_GENRES_SONGS");
        intent.putExtra("songId", owner.activity.songs.get(owner.activity.lastRandomPos).getId());
        intent.putExtra("genresId", owner.activity.genreId);
        intent.putExtra("shuffle", true);
        // The flag is read into the intent before it is cleared below, so one broadcast carries
        // it.
        intent.putExtra("songListUpdated", owner.activity.settings.genresSonglistUpdated());
        owner.activity.sendBroadcast(intent);
        owner.activity.settings.genresSonglistUpdated(false);
    }
}
