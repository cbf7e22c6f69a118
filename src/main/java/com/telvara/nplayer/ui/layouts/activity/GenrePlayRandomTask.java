package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

import com.telvara.nplayer.items.Music;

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
            // Picks an index from 0 to last; for example, 5 songs give nextInt(5), which yields 0
            // to 4.
            int random = rand.nextInt(last - 0 + 1) + 0;
            int newSort = random;

            // Retry once to avoid replaying the previously picked song
            if (owner.activity.sortType == newSort) {
                newSort = rand.nextInt(last - 0 + 1) + 0;
            }
            owner.activity.sortType = newSort;
        } catch (Exception ignored) {
            owner.activity.sortType = 0;
        }
        Intent intent = new Intent();
        intent.setAction("N_ACTION_PLAY_GENRES_SONGS");
        intent.putExtra("songId", ((Music) owner.activity.songs.get(owner.activity.sortType)).getId());
        intent.putExtra("genresId", owner.activity.genreId);
        intent.putExtra("shuffle", true);
        intent.putExtra("songListUpdated", owner.activity.settings.genresSonglistUpdated());
        owner.activity.sendBroadcast(intent);
        owner.activity.settings.genresSonglistUpdated(false);
    }
}
