package com.telvara.nplayer.ui.layouts.activity;

import com.jude.swipbackhelper.f_2;

/**
 * Swipe-back callbacks for the playlist screen.
 */
final class PlaylistSwipeBackListener implements f_2 {
    final PlaylistActivity activity;

    PlaylistSwipeBackListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    /**
     * The no-argument callback behaves like pressing back. The other two callbacks do nothing.
     */
    @Override
    public void a() {
        activity.onBackPressed();
    }

    @Override
    public void a(float fraction, int offset) {
    }

    @Override
    public void b() {
    }
}
