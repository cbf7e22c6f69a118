package com.telvara.nplayer.ui.layouts.activity;

import com.jude.swipbackhelper.f_2;

/**
 * Swipe-back callbacks. Only the no-argument a() acts, and it routes to onBackPressed.
 */
class NSettingsSwipeBackListener implements f_2 {
    final NSettingsActivity activity;

    NSettingsSwipeBackListener(NSettingsActivity nSettingsActivity) {
        this.activity = nSettingsActivity;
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
