package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;

class PanelToggleClickListener implements View.OnClickListener {
    final PlayerFragment playerFragment;

    PanelToggleClickListener(PlayerFragment playerFragment) {
        this.playerFragment = playerFragment;
    }

    @Override
    public void onClick(View v) {

        // Calls expandPanel() only while isPanelExpanded() returns false; otherwise the click does nothing.
        if (!playerFragment.slidingPanel.isPanelExpanded())
            playerFragment.slidingPanel.expandPanel();
    }
}
