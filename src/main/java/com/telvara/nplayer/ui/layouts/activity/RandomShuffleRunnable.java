/*
 * Picks a random song index from 0 to size-1, e.g. 0 to 9 for 10 songs. It draws once more if the
 * index equals the last pick held in pendingCount, then stores it in both pendingRemoveCount and
 * pendingCount.
 */
package com.telvara.nplayer.ui.layouts.activity;

import java.util.Random;

class RandomShuffleRunnable implements Runnable {
    final PlaylistSystemActivity activity;
    RandomShuffleRunnable(PlaylistSystemActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        int range = activity.songs.size() - 1;
        try {
            Random rand = new Random();
            activity.pendingRemoveCount = rand.nextInt((range - 0) + 1) + 0;
            if(activity.pendingCount == activity.pendingRemoveCount) activity.pendingRemoveCount = rand.nextInt((range - 0) + 1) + 0;
        } catch (Exception e) {
            // With no songs, range is -1 and nextInt(0) throws, so the pick falls back to 0.
            activity.pendingRemoveCount = 0;
        }

        activity.pendingCount = activity.pendingRemoveCount;
    }
}
