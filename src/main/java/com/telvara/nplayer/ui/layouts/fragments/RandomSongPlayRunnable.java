package com.telvara.nplayer.ui.layouts.fragments;

import android.content.Intent;

import com.telvara.nplayer.items.Music;

import java.util.Random;

class RandomSongPlayRunnable implements Runnable { final ShuffleClickListener owner; RandomSongPlayRunnable(ShuffleClickListener shuffleClickListener) {
            owner = shuffleClickListener;
        }

public void run() {

        int randomNo1 = 0;
        // With an empty list max1 is -1, so nextInt(0) throws and the index falls back to 0.
        int max1 = owner.fragment.songs.size() - 1;
        int min1 = 0;

        try {
            Random rand1 = new Random();
            // nextInt(bound) yields 0..bound-1, so the index spans the whole list, e.g. 5 songs
            // give 0..4.
            randomNo1 = rand1.nextInt((max1 - min1) + 1) + min1;
            // Draw once more if the same index as last time came up
            if (owner.fragment.displayMode == randomNo1) {
                // The second draw may still repeat the last index.
                randomNo1 = rand1.nextInt((max1 - min1) + 1) + min1;
            }
        } catch (Exception e) {
            randomNo1 = 0;
        }
        // Kept so the next shuffle can compare against this pick.
        owner.fragment.displayMode = randomNo1;

        Intent intent = new Intent();
        intent.setAction("N_ACTION_PLAY_ALL_SONGS");
        try {
            // An unusable index falls back to the first song; with no songs the intent carries no
            // songId.
            intent.putExtra("songId", owner.fragment.songs.get(randomNo1).getId());
        } catch (Exception e) {
            e.printStackTrace();
            if (owner.fragment.songs.size() > 0)
                intent.putExtra("songId", owner.fragment.songs.get(0).getId());
        }

        // pos is the drawn index even when songId fell back to the first song.
        intent.putExtra("pos", randomNo1);
        intent.putExtra("shuffle", true);
        intent.putExtra("songListUpdated", owner.fragment.settings.songSonglistUpdated());
        owner.fragment.context.sendBroadcast(intent);
        // Cleared after sending, so only the first play after a list change reports it.
        owner.fragment.settings.songSonglistUpdated(false);
        }
        }
