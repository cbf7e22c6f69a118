/*
 * Scrolls SongsFragment's song list vertically by minus savedOffset; a savedOffset of 120 gives
 * scrollBy(0, -120), moving 120 pixels back toward the top.
 */
package com.telvara.nplayer.ui.layouts.fragments;

class ScrollBackRunnable implements Runnable { final SongsFragment fragment; ScrollBackRunnable(SongsFragment songsFragment) {
            fragment = songsFragment;
        }

public void run() {
            fragment.songList.scrollBy(0, -fragment.savedOffset);
        }
        }
