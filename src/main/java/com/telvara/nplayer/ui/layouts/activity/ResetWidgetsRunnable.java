/*
 * Asks the player service, fetched statically from the settings activity, to reset the home screen
 * widgets, and swallows any exception.
 */
package com.telvara.nplayer.ui.layouts.activity;

class ResetWidgetsRunnable implements Runnable {
    private final ResetWidgetsPreferenceClickListener listener;

    ResetWidgetsRunnable(final ResetWidgetsPreferenceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            NSettingsActivity.getPlayerService().resetHomeWidgets();
        } catch (Exception ignored) {
        }
    }
}
