package com.telvara.nplayer.ui.layouts.activity;

import com.telvara.nplayer.R;

/**
 * a() closes PlayQueueActivity with the fade transition and sets no result; the other callbacks do
 * nothing.
 */
class PlayQueueSwipeBackListener implements com.jude.swipbackhelper.f_2 {
    final PlayQueueActivity activity;

    PlayQueueSwipeBackListener(PlayQueueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void b() {
    }

    @Override
    public void a(float scrollPercent, int edgeFlag) {
    }
}
