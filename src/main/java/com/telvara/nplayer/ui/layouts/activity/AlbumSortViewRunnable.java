/*
 * Runnable that looks up the song-sort action view and stores it in the activity's sortAnchorView;
 * if no such view is present, findViewById leaves null there.
 */
package com.telvara.nplayer.ui.layouts.activity;

class AlbumSortViewRunnable implements Runnable {

    final AlbumActivity activity;

    AlbumSortViewRunnable(AlbumActivity albumactivity) {
        activity = albumactivity;
    }

    @Override
    public void run() {
        activity.sortAnchorView = activity.findViewById(com.telvara.nplayer.R.id.action_song_sort);
    }
}
