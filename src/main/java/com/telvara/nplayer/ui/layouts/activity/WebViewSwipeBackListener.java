/*
 * Swipe-back listener for the web-view screen that runs the activity's back handling once a swipe
 * closes it; scroll progress and edge touches are ignored.
 */
package com.telvara.nplayer.ui.layouts.activity;

class WebViewSwipeBackListener implements com.jude.swipbackhelper.SwipeListener {

    final NWebViewActivity activity;

    WebViewSwipeBackListener(NWebViewActivity activity) {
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
