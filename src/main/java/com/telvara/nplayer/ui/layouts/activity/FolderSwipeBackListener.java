package com.telvara.nplayer.ui.layouts.activity;

import android.app.Activity;

import com.telvara.nplayer.R;
import com.jude.swipbackhelper.SwipeListener;

/**
 * Only onScrollToClose() acts, finishing the folder screen with RESULT_CANCELED and a fade. The other callbacks
 * do nothing.
 */
class FolderSwipeBackListener implements SwipeListener {
    final FolderActivity activity;

    FolderSwipeBackListener(FolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(float v, int i) {

    }

    @Override
    public void onEdgeTouch() {

    }

    @Override
    public void onScrollToClose() {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
