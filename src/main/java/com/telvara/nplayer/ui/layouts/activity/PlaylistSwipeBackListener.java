/*
 * Makes a completed swipe-back gesture on the playlist screen take the same path as the back key
 * by calling onBackPressed. Scroll and edge-touch events are ignored.
 */
package com.telvara.nplayer.ui.layouts.activity;

import com.jude.swipbackhelper.SwipeListener;

final class PlaylistSwipeBackListener implements SwipeListener {
    final PlaylistActivity activity;

    PlaylistSwipeBackListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollToClose() {
        activity.onBackPressed();
    }

    @Override
    public void onScroll(float fraction, int offset) {
    }

    @Override
    public void onEdgeTouch() {
    }
}
