/*
 * Mirror of PlayPauseOffRunnable: sets the play/pause button to state true, calls
 * updateIcon(false) and, on Lollipop or later, re-tints it with the accent color.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.os.Build;

class PlayPauseOnRunnable implements Runnable {
    private final PlayerFragment fragment;

    PlayPauseOnRunnable(PlayerFragment playerFragment) {
        this.fragment = playerFragment;
    }

    @Override
    public void run() {
        fragment.playPauseButton.setState(true);
        fragment.playPauseButton.updateIcon(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            fragment.playPauseButton.setPlayPauseColor(fragment.accentColor);
    }
}
