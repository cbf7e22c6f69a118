package com.telvara.nplayer.ui.layouts.activity;

import com.telvara.nplayer.R;

/**
 * onScrollToClose() ends AlbumActivity with result code 0 (RESULT_CANCELED) and the fade transition; the other
 * two callbacks do nothing.
 */
class AlbumSwipeBackListener implements com.jude.swipbackhelper.SwipeListener {
    final AlbumActivity activity;

    AlbumSwipeBackListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollToClose() {
        this.activity.setResult(0);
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
