/*
 * Moves the album cover fragment to position 0 when musicList holds exactly one entry or the
 * stored playing position is 0; otherwise does nothing.
 */
package com.telvara.nplayer.ui.layouts.fragments;

class AlbumCoverInitialPageRunnable implements Runnable {

    final PlayerAlbumCoverFragment fragment;

    AlbumCoverInitialPageRunnable(PlayerAlbumCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.musicList.size() == 1)
            fragment.setPosition(0);
        else if (fragment.settings.currentPlayingPos() == 0)
            fragment.setPosition(0);
    }
}
