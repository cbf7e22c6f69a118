package com.telvara.nplayer.ui.layouts.activity;

/**
 * Runs on a song tap: a deleted song marks the folder list as updated, then the song is played.
 */
class FolderRefreshRunnable implements Runnable {
    final FolderActivity activity;
    final int position;

    FolderRefreshRunnable(FolderActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        if (activity.songListChanged) {
            activity.folderListUpdated = true;
            activity.songListChanged = false;
        }
        new SongPlayBroadcaster(this).run();
    }
}
