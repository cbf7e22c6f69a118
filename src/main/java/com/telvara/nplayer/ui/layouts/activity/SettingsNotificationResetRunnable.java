/*
 * Runnable that resets the player service's notification through the settings activity's static
 * accessor and silently drops any exception it raises.
 */
package com.telvara.nplayer.ui.layouts.activity;

class SettingsNotificationResetRunnable implements Runnable {

    final SettingsResetPreferenceClickListener parent;

    SettingsNotificationResetRunnable(SettingsResetPreferenceClickListener settingsresetpreferenceclicklistener) {
        parent = settingsresetpreferenceclicklistener;
    }

    @Override
    public void run() {
        try {
            NSettingsActivity.getPlayerService().resetNotification();
        } catch (Exception e) {
        }
    }
}
