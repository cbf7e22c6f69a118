/*
 * Picks a random song from SongsFragment's list and broadcasts N_ACTION_PLAY_ALL_SONGS for it with
 * shuffle set, then clears the song-list-changed flag. ShuffleClickListener posts it after turning
 * shuffle on.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.content.Intent;

import com.telvara.nplayer.items.Music;

import java.util.Random;

class RandomSongPlayRunnable implements Runnable { final ShuffleClickListener owner; RandomSongPlayRunnable(ShuffleClickListener shuffleClickListener) {
            owner = shuffleClickListener;
        }

public void run() {

        int index = 0;
        // With an empty list maxIndex is -1, so nextInt(0) throws and the index falls back to 0.
        int maxIndex = owner.fragment.songs.size() - 1;
        int minIndex = 0;

        try {
            Random random = new Random();
            // With 5 songs, maxIndex is 4, so nextInt(5) gives an index from 0 to 4.
            index = random.nextInt((maxIndex - minIndex) + 1) + minIndex;
            // Draw once more if the same index as last time came up
            if (owner.fragment.lastRandomIndex == index) {
                // The second draw is not checked, so the previous index can still repeat; with a
                // single song it always does.
                index = random.nextInt((maxIndex - minIndex) + 1) + minIndex;
            }
        } catch (Exception e) {
            index = 0;
        }
        // The index is stored so the next shuffle click can try to avoid repeating it.
        owner.fragment.lastRandomIndex = index;

        Intent intent = new Intent();
        intent.setAction("N_ACTION_PLAY_ALL_SONGS");
        try {
            intent.putExtra("songId", owner.fragment.songs.get(index).getId());
        } catch (Exception e) {
            e.printStackTrace();
            // An index whose lookup fails falls back to the first song's id; pos still carries the
            // chosen index.
            if (owner.fragment.songs.size() > 0)
                intent.putExtra("songId", owner.fragment.songs.get(0).getId());
        }

        intent.putExtra("pos", index);
        intent.putExtra("shuffle", true);
        intent.putExtra("songListUpdated", owner.fragment.settings.songSonglistUpdated());
        owner.fragment.context.sendBroadcast(intent);
        // The flag is reset after the broadcast, so only the first play after a list change
        // reports true.
        owner.fragment.settings.songSonglistUpdated(false);
        }
        }
