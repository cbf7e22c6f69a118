package com.telvara.nplayer.ui.layouts.activity;

import android.app.Activity;

import com.telvara.nplayer.R;

/**
 * onScrollToClose() ends AlbumActivity with RESULT_CANCELED and the fade transition; the other
 * two callbacks do nothing.
 */
class AlbumSwipeBackListener implements com.jude.swipbackhelper.SwipeListener {
    final AlbumActivity activity;

    AlbumSwipeBackListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollToClose() {
        this.activity.setResult(Activity.RESULT_CANCELED);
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
