/*
 * Starts shuffled playback of the folder screen's songs. It picks a random index into the
 * activity's song list and broadcasts N_ACTION_PLAY_ALL_NEW_FOLDER_SONGS with that song's id, the
 * folder path from the launching intent, shuffle=true and the folderListUpdated flag. It then
 * clears the flag.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;
import android.os.Build;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

final class RandomFolderSongPlayer implements Runnable {
    final FolderShuffleClickListener folderListener;

    RandomFolderSongPlayer(FolderShuffleClickListener folderShuffleClickListener) {
        folderListener = folderShuffleClickListener;
    }

    @Override
    public void run() {
        try {
            final int playStartNumber = 0;
            // The upper bound is exclusive, so 5 songs give an index from 0 to 4 on both branches.
            // An empty list makes either nextInt call throw IllegalArgumentException, which the
            // catch prints, and no broadcast is sent.
            final int randomMax = folderListener.activity.songs.size();
            final int randomSongPos;
            // ThreadLocalRandom is used from API 21 onward; older devices use a new Random.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                randomSongPos = ThreadLocalRandom.current().nextInt(playStartNumber, randomMax);
            } else {
                randomSongPos = new Random().nextInt(randomMax - playStartNumber) + playStartNumber;
            }
            Intent intent = new Intent("N_ACTION_PLAY_ALL_NEW_FOLDER_SONGS");
            intent.putExtra("songId", folderListener.activity.songs.get(randomSongPos).getId());
            intent.putExtra("songPath", folderListener.activity.getIntent().getStringExtra("folderPath"));
            intent.putExtra("shuffle", true);
            intent.putExtra("folderListUpdated", folderListener.activity.folderListUpdated);
            folderListener.activity.sendBroadcast(intent);
            // Cleared after sending, so the updated-list flag goes out only with the first
            // broadcast after the list changed.
            folderListener.activity.folderListUpdated = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
