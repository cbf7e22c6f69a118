/*
 * Calls PlaylistFragment.openPlaylist with 1 and the localized recently_added string, the same
 * pattern MostPlayedClickListener follows with 2.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;

import com.telvara.nplayer.R;

class RecentlyAddedClickListener implements View.OnClickListener {
    final PlaylistFragment fragment;

    RecentlyAddedClickListener(PlaylistFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openPlaylist(1, fragment.getHostActivity().getString(R.string.recently_added));
    }
}
