/*
 * Swipe-back listener for the equalizer screen: a completed swipe runs the activity's normal back
 * handling, while scroll and edge-touch events are ignored.
 */
package com.telvara.nplayer.ui.layouts.activity;

class EqSwipeBackListener implements com.jude.swipbackhelper.SwipeListener {

    final EqActivity activity;

    EqSwipeBackListener(EqActivity activity) {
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
