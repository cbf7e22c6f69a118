/*
 * Stores the sort action's view, found by id in the activity, as popupAnchor; findViewById gives
 * null if that view is not in the layout yet.
 */
package com.telvara.nplayer.ui.layouts.activity;

import com.telvara.nplayer.R;

class GenresSortViewRunnable implements Runnable {
    final GenreslistActivity genresActivity;
    GenresSortViewRunnable(GenreslistActivity activity){
        genresActivity = activity;
    }

    @Override
    public void run() {

        //Sort view
        genresActivity.popupAnchor = genresActivity.findViewById(R.id.action_song_sort);
    }
}
