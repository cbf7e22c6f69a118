/*
 * Runnable that restores the home screen's sliding panel from the activity's wasPanelExpanded
 * flag: expanded when it is set, collapsed otherwise.
 */
package com.telvara.nplayer.ui.layouts.activity;

class NHomeUpdateRunnable implements Runnable {
    final NHomeActivity activity;

    NHomeUpdateRunnable(NHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.wasPanelExpanded) {
            activity.slidingLayout.expandPanel();
        } else {
            activity.slidingLayout.collapsePanel();
        }
    }
}
