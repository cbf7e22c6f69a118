package com.telvara.nplayer.ui.layouts.fragments;

import java.util.concurrent.Callable;

/**
 * Runs the lyrics lookup for the given artist and title off the main thread.
 */
class LyricsFetchSource implements Callable<Boolean> {
    final PlayerFragment fragment;
    final String artist;
    final String title;

    LyricsFetchSource(PlayerFragment fragment, String artist, String title) {
        this.fragment = fragment;
        this.artist = artist;
        this.title = title;
    }

    @Override
    public Boolean call() {
        // startLyricsLookup takes the title first, then the artist.
        return PlayerFragment.startLyricsLookup(fragment, title, artist);
    }
}
