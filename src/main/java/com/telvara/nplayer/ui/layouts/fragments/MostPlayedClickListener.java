/*
 * Calls PlaylistFragment.openPlaylist with 2 and the localized most_played string; the recently
 * added and recently played listeners pass 1 and 4 with their own strings.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;

import com.telvara.nplayer.R;

class MostPlayedClickListener implements View.OnClickListener {
    final PlaylistFragment fragment;

    MostPlayedClickListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openPlaylist(2, fragment.getHostActivity().getString(R.string.most_played));
    }
}
