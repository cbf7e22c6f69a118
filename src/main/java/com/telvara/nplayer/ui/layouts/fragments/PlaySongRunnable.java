/*
 * Sends the N_ACTION_PLAY_ALL_SONGS broadcast for PlayAndNavigateRunnable. The broadcast names the
 * song id at that position, the position itself and whether the song list has changed.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.content.Intent;

import com.telvara.nplayer.items.Music;

class PlaySongRunnable implements Runnable { final PlayAndNavigateRunnable owner; PlaySongRunnable(PlayAndNavigateRunnable playAndNavigateRunnable) {
            owner = playAndNavigateRunnable;
        }

public void run() {

            Intent intent = new Intent();
            intent.setAction("N_ACTION_PLAY_ALL_SONGS");
            try {
                intent.putExtra("songId", owner.owner.songs.get(owner.position).getId());
            } catch (Exception e) {
                e.printStackTrace();
                // If the position is out of range, the first song's id is sent instead, and an
                // empty list sends no songId at all; pos still carries the original position.
                if (owner.owner.songs.size() > 0)
                    intent.putExtra("songId", owner.owner.songs.get(0).getId());
            }

            intent.putExtra("pos", owner.position);
            intent.putExtra("songListUpdated", owner.owner.settings.songSonglistUpdated());
            owner.owner.context.sendBroadcast(intent);

            // The flag is reset after sending, so only the first play after a list change reports
            // true.
            owner.owner.settings.songSonglistUpdated( false );

        }
        }
