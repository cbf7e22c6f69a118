/*
 * Runnable that puts the fragment's play/pause button into state false, refreshes its icon with
 * updateIcon(true), and on Lollipop or later re-tints it with the fragment's accent color.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.os.Build;

class PlayPauseOffRunnable implements Runnable {
    private final PlayerFragment fragment;

    PlayPauseOffRunnable(PlayerFragment playerFragment) {
        this.fragment = playerFragment;
    }

    @Override
    public void run() {
        fragment.playPauseButton.setState(false);
        fragment.playPauseButton.updateIcon(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            fragment.playPauseButton.setPlayPauseColor(fragment.accentColor);
    }
}
