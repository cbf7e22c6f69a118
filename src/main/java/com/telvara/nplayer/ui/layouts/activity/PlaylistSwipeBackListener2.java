/*
 * Acts only when a swipe-back gesture finishes closing, calling onBackPressed so a swipe exits
 * like the back key; scroll and edge events are ignored.
 */
package com.telvara.nplayer.ui.layouts.activity;

class PlaylistSwipeBackListener2 implements com.jude.swipbackhelper.SwipeListener {
    final PlaylistSystemActivity activity;

    PlaylistSwipeBackListener2(PlaylistSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(float fractionAnywhere, int fractionOnEdge) {

    }

    @Override
    public void onEdgeTouch() {

    }

    @Override
    public void onScrollToClose() {
        activity.onBackPressed();
    }
}
