package com.telvara.nplayer.ui.layouts.activity;

import com.telvara.nplayer.R;

/**
 * onScrollToClose() closes PlayQueueActivity with the fade transition and sets no result; the other callbacks do
 * nothing.
 */
class PlayQueueSwipeBackListener implements com.jude.swipbackhelper.SwipeListener {
    final PlayQueueActivity activity;

    PlayQueueSwipeBackListener(PlayQueueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollToClose() {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onEdgeTouch() {
    }

    @Override
    public void onScroll(float scrollPercent, int edgeFlag) {
    }
}
