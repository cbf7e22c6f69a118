/*
 * Sets PlayerAlbumCoverFragment to position 0 if musicList holds exactly one entry or
 * settings.currentPlayingPos() is 0, and does nothing otherwise.
 */
package com.telvara.nplayer.ui.layouts.fragments;

class AlbumCoverPageCheckRunnable implements Runnable {

    final PlayerAlbumCoverFragment fragment;

    AlbumCoverPageCheckRunnable(PlayerAlbumCoverFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.musicList.size() == 1)
            fragment.setPosition(0);
        else if (fragment.settings.currentPlayingPos() == 0)
            fragment.setPosition(0);
    }
}
