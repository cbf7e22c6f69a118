/*
 * Broadcasts N_ACTION_PLAY_ALL_NEW_FOLDER_SONGS for the song at the runnable's position. The
 * broadcast carries the song id, the folderPath extra of the activity's intent and the activity's
 * folderListUpdated flag.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

class SongPlayBroadcaster implements Runnable {
    final FolderRefreshRunnable folderRunnable;

    SongPlayBroadcaster(FolderRefreshRunnable runnable) {
        super();
        this.folderRunnable = runnable;
    }

    @Override
    public void run() {
        try {
            Intent intent = new Intent("N_ACTION_PLAY_ALL_NEW_FOLDER_SONGS");
            intent.putExtra("songId", this.folderRunnable.activity.songs.get(this.folderRunnable.position).getId());
            intent.putExtra("songPath", this.folderRunnable.activity.getIntent().getStringExtra("folderPath"));
            intent.putExtra("folderListUpdated", this.folderRunnable.activity.folderListUpdated);
            this.folderRunnable.activity.sendBroadcast(intent);
            // The flag is reset only after a successful send, so it is true in just one broadcast.
            // An exception, such as a position outside songs, is printed and leaves the flag
            // unchanged.
            this.folderRunnable.activity.folderListUpdated = false;
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
