/*
 * Looks up the activity's R.id.action_song_sort view and stores it as SongsFragment's anchorView;
 * as a Runnable, the lookup can be posted and run later.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import com.telvara.nplayer.R;

class SortViewFinder implements Runnable { final SongsFragment fragment; SortViewFinder(SongsFragment songsFragment) {
        fragment = songsFragment;
    }

public void run() {
        fragment.anchorView = fragment.activity.findViewById(R.id.action_song_sort);
    }
    }
