/*
 * Turns shuffle on in the folder screen's settings and, 100 ms later, runs a
 * RandomFolderSongPlayer to start a random song.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.os.Handler;
import android.view.View;

final class FolderShuffleClickListener implements View.OnClickListener {
    final FolderActivity activity;

    FolderShuffleClickListener(FolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.settings.shuffle(true);
        // The no-argument Handler binds to the calling thread's looper, which here is the UI
        // thread that delivered the click.
        new Handler().postDelayed(new RandomFolderSongPlayer(this), 100);
    }
}
