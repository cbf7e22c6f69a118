package com.telvara.nplayer.ui.layouts.activity;

import com.jude.swipbackhelper.f_2;

/**
 * Swipe-back callbacks. Only the no-argument a() acts, and it routes to onBackPressed.
 */
class EditTagSwipeBackListener implements f_2 {
    final EditTagSongActivity activity;

    EditTagSwipeBackListener(EditTagSongActivity editTagSongActivity) {
        this.activity = editTagSongActivity;
    }

    @Override
    public void a(float percent, int scrollPixels) {
    }

    @Override
    public void a() {
        activity.onBackPressed();
    }

    @Override
    public void b() {
    }
}
