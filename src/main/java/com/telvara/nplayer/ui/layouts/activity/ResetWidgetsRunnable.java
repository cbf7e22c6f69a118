package com.telvara.nplayer.ui.layouts.activity;

class ResetWidgetsRunnable implements Runnable {
    private final DelayedPreferenceClickListener3 listener;

    ResetWidgetsRunnable(final DelayedPreferenceClickListener3 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // Any exception is swallowed, so a failed reset reports nothing.
            NSettingsActivity.getPlayerService().resetHomeWidgets();
        } catch (Exception ignored) {
        }
    }
}
