/*
 * Runnable whose only action is to refresh the home screen's panel fragment.
 */
package com.telvara.nplayer.ui.layouts.activity;

class HomeRefreshRunnable implements Runnable {

    final NHomeActivity activity;

    HomeRefreshRunnable(NHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.panelFragment.refresh();
    }
}
