/*
 * Finds the sort action's view in the host activity and stores it as GenresFragment.sortButton,
 * which stays null if the view is not found.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import com.telvara.nplayer.R;

class GenresSortButtonLookup implements Runnable {
    final GenresFragment genresFragment;

    GenresSortButtonLookup(GenresFragment genresFragment) {
        this.genresFragment = genresFragment;
    }

    @Override
    public void run() {
        genresFragment.sortButton = genresFragment.getHostActivity().findViewById(R.id.action_genres_sort);
    }
}
