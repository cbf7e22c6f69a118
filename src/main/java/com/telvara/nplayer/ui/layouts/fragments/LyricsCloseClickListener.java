/*
 * Hides the lyrics text view and then opens PlayerFragment's edit-search dialog, leaving the rest
 * of the lyrics panel as it is.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;

class LyricsCloseClickListener implements View.OnClickListener {
    final PlayerFragment playerFragment;

    LyricsCloseClickListener(PlayerFragment playerFragment) {
        this.playerFragment = playerFragment;
    }

    public void onClick(View view) {
        this.playerFragment.lyricsView.setVisibility(View.GONE);
        playerFragment.showEditSearchDialog();
    }
}
