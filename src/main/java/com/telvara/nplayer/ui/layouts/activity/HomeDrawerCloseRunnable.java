/*
 * Runnable whose only action is to expand the home screen's sliding panel.
 */
package com.telvara.nplayer.ui.layouts.activity;

class HomeDrawerCloseRunnable implements Runnable {

    final NHomeActivity activity;

    HomeDrawerCloseRunnable(NHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.slidingLayout.expandPanel();
    }
}
