package com.telvara.nplayer.ui.layouts.activity;

/**
 * Calls e() on the sliding layout only when f() returns false.
 */
final class NHomePanelCollapser implements Runnable {
    final NHomeActivity activity;

    NHomePanelCollapser(NHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.slidingLayout.f()) {
            activity.slidingLayout.e();
        }
    }
}
