/*
 * Holds the NSettingsActivity it was built with, so a finished swipe-back gesture goes through the
 * same onBackPressed path as the system back key.
 */
package com.telvara.nplayer.ui.layouts.activity;

import com.jude.swipbackhelper.SwipeListener;

/**
 * Swipe-back callbacks. Only onScrollToClose() acts, and it routes to onBackPressed.
 */
class NSettingsSwipeBackListener implements SwipeListener {
    final NSettingsActivity activity;

    NSettingsSwipeBackListener(NSettingsActivity nSettingsActivity) {
        this.activity = nSettingsActivity;
    }

    /**
     * Empty, so partial swipe progress leaves the activity unchanged.
     */
    @Override
    public void onScroll(float percent, int scrollPixels) {
    }

    @Override
    public void onScrollToClose() {
        activity.onBackPressed();
    }

    @Override
    public void onEdgeTouch() {
    }
}
