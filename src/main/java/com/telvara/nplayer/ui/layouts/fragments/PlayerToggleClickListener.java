/*
 * Opens PlayerFragment's edit-lyrics dialog on click, whatever the clicked view, and changes
 * nothing else itself.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;

class PlayerToggleClickListener implements View.OnClickListener {
    final PlayerFragment playerFragment;

    PlayerToggleClickListener(PlayerFragment playerFragment) {
        this.playerFragment = playerFragment;
    }

    @Override
    public void onClick(View v) {
        playerFragment.showEditLyricsDialog();
    }
}
