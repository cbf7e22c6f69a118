/*
 * Runnable that finds the song-sort menu view in the artist activity and stores it as that
 * activity's sortAnchor.
 */
package com.telvara.nplayer.ui.layouts.activity;

import com.telvara.nplayer.R;

class ArtistSortViewInitializer implements Runnable {
    final ArtistActivity artistActivity;

    ArtistSortViewInitializer(ArtistActivity artistActivity) {
        this.artistActivity = artistActivity;
    }

    @Override
    public void run() {
        this.artistActivity.sortAnchor = this.artistActivity.findViewById(R.id.action_song_sort);
    }
}
