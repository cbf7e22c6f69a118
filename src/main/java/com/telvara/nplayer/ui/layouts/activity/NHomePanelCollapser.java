package com.telvara.nplayer.ui.layouts.activity;

/**
 * Calls expandPanel() on the sliding layout only when isPanelExpanded() returns false.
 */
final class NHomePanelCollapser implements Runnable {
    final NHomeActivity activity;

    NHomePanelCollapser(NHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.slidingLayout.isPanelExpanded()) {
            activity.slidingLayout.expandPanel();
        }
    }
}
