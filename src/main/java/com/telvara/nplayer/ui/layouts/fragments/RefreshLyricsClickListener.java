package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;

/**
 * The Refresh action of the library-changed snackbar: the home pages reload.
 */
class RefreshLyricsClickListener implements View.OnClickListener {
    final PlayerFragment fragment;

    RefreshLyricsClickListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getHomeActivity().refreshFragments();
    }
}
