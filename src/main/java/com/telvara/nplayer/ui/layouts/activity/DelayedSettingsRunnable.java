/*
 * Runs after the 300 ms delay posted by DelayedPreferenceClickListener and asks that listener's
 * fragment to refresh.
 */
package com.telvara.nplayer.ui.layouts.activity;

class DelayedSettingsRunnable implements Runnable {
    private final DelayedPreferenceClickListener listener;

    DelayedSettingsRunnable(final DelayedPreferenceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.scheduleDelayedRefresh();
    }
}
