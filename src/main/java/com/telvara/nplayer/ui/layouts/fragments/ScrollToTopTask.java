package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;

class ScrollToTopTask implements Runnable {
    final SearchConfirmCallback owner;

    ScrollToTopTask(SearchConfirmCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Posted after the saved text is set, so it is laid out before scrolling to 0,0.
        owner.mainFragment.lyricsScroll.fullScroll(View.FOCUS_UP);
        owner.mainFragment.lyricsScroll.smoothScrollTo(0, 0);
    }
}
