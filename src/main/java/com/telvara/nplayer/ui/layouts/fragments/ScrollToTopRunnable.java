/*
 * Run 60 ms after new lyrics text is set, it returns lyricsScroll to the top with fullScroll and
 * then smoothScrollTo(0, 0).
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;

class ScrollToTopRunnable implements Runnable {
    final ShowPanelClickListener owner;

    ScrollToTopRunnable(ShowPanelClickListener owner) {
        this.owner = owner;

    }

    @Override
    public void run() {
        this.owner.playerFragment.lyricsScroll.fullScroll(View.FOCUS_UP);
        this.owner.playerFragment.lyricsScroll.smoothScrollTo(0, 0);
    }
}
