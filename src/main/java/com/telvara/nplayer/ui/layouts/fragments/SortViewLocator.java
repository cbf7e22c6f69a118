/*
 * Does the same lookup for AlbumsFragment: when run, the activity's R.id.action_song_sort view,
 * the same id SortViewFinder uses, becomes the fragment's anchorView.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import com.telvara.nplayer.R;

class SortViewLocator implements Runnable { final AlbumsFragment fragment; SortViewLocator(AlbumsFragment albumsFragment) {
        fragment = albumsFragment;
    }

public void run() {
        fragment.anchorView = fragment.activity.findViewById(R.id.action_song_sort);
    }
    }
