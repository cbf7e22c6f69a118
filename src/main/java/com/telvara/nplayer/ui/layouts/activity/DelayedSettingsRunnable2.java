/*
 * Runs after the 300 ms delay posted by DelayedPreferenceClickListener2 and asks that listener's
 * fragment to refresh.
 */
package com.telvara.nplayer.ui.layouts.activity;

class DelayedSettingsRunnable2 implements Runnable {
    private final DelayedPreferenceClickListener2 listener;

    DelayedSettingsRunnable2(final DelayedPreferenceClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.scheduleDelayedRefresh();
    }
}
