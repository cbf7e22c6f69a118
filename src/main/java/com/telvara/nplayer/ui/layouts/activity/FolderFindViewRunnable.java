/*
 * Looks up the sort action's view on the folder screen and stores it in the activity's anchorView;
 * the field becomes null if that view is not yet in the hierarchy.
 */
package com.telvara.nplayer.ui.layouts.activity;

import com.telvara.nplayer.R;

class FolderFindViewRunnable implements Runnable {
    final FolderActivity activity;
    FolderFindViewRunnable(FolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.anchorView = activity.findViewById(R.id.action_song_sort);
    }
}
