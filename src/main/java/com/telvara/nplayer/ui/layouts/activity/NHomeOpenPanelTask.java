/*
 * Expands the home screen's sliding panel when the intent that launched the activity carries
 * openPanel=true; a missing extra counts as false.
 */
package com.telvara.nplayer.ui.layouts.activity;

final class NHomeOpenPanelTask implements Runnable {
    final NHomeActivity activity;

    NHomeOpenPanelTask(NHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.getIntent().getBooleanExtra("openPanel", false)) {
            activity.slidingLayout.expandPanel();
        }
    }
}
