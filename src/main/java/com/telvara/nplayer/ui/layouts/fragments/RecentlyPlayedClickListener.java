/*
 * Calls PlaylistFragment.openPlaylist with 4 and the localized recently_played string, which the
 * host activity supplies, when the view is clicked.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;

import com.telvara.nplayer.R;

class RecentlyPlayedClickListener implements View.OnClickListener {
    final PlaylistFragment fragment;

    RecentlyPlayedClickListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openPlaylist(4, fragment.getHostActivity().getString(R.string.recently_played));
    }
}
