/*
 * Turns a finished swipe-to-close gesture on the about screen into the activity's normal back
 * handling. Scroll and edge-touch events are ignored.
 */
package com.telvara.nplayer.ui.layouts.activity;

class AboutSwipeBackListener implements com.jude.swipbackhelper.SwipeListener {
    private final AboutActivity activity;

    AboutSwipeBackListener(final AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollToClose() {
        activity.onBackPressed();
    }

    @Override
    public void onScroll(float fractionAnchor, int fractionScreen) {
    }

    @Override
    public void onEdgeTouch() {
    }
}
