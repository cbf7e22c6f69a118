/*
 * Runnable posted by AlbumShuffleClickListener that picks a random start position in
 * AlbumActivity's musicList and broadcasts N_ACTION_PLAY_ALBUM with shuffle on. It reads the album
 * id from the activity's launch intent, and it passes the albumSonglistUpdated preference flag
 * along before clearing it.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;
import android.os.Build;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

class AlbumShuffleTask implements Runnable {
    final AlbumShuffleClickListener shuffleListener;

    AlbumShuffleTask(AlbumShuffleClickListener shuffleListener) {
        this.shuffleListener = shuffleListener;
    }

    @Override
    public void run() {
        int min = 0;
        int max = this.shuffleListener.activity.musicList.size();
        // An empty list returns before any broadcast is sent, since nextInt needs a positive
        // bound.
        if (max <= 0) return;
        // Both branches give an index in [0, max); with 5 songs, min ends up between 0 and 4.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            min = ThreadLocalRandom.current().nextInt(0, max);
        } else {
            min = min + new Random().nextInt(max - min);
        }
        Intent broadcast = new Intent();
        broadcast.setAction("N_ACTION_PLAY_ALBUM");
        broadcast.putExtra("songPos", min);
        broadcast.putExtra("shuffle", true);
        broadcast.putExtra("albumId", this.shuffleListener.activity.getIntent().getLongExtra("albumId", 0));
        // The flag is read into the broadcast before it is reset, so a true value travels with one
        // play request only.
        broadcast.putExtra("songListUpdated", this.shuffleListener.activity.preferences.albumSonglistUpdated());
        this.shuffleListener.activity.preferences.albumSonglistUpdated(false);
        this.shuffleListener.activity.sendBroadcast(broadcast);
    }
}
