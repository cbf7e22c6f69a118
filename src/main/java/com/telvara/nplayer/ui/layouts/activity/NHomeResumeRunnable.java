/*
 * Runnable that opens the home screen's sliding panel, leaving a panel that is already expanded as
 * it is.
 */
package com.telvara.nplayer.ui.layouts.activity;

class NHomeResumeRunnable implements Runnable {
    final NHomeActivity activity;

    NHomeResumeRunnable(NHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // expandPanel() is called only when isPanelExpanded() returns false.
        if (!activity.slidingLayout.isPanelExpanded()) {
            activity.slidingLayout.expandPanel();
        }
    }
}
