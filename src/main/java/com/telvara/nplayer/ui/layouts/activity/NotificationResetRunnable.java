/*
 * Runnable that asks the player service, obtained from the settings activity, to reset its
 * notification; any exception is swallowed without a trace.
 */
package com.telvara.nplayer.ui.layouts.activity;

class NotificationResetRunnable implements Runnable {

    final NotificationResetPreferenceClickListener parent;

    NotificationResetRunnable(NotificationResetPreferenceClickListener notificationResetPreferenceClickListener) {
        parent = notificationResetPreferenceClickListener;
    }

    @Override
    public void run() {
        try {
            NSettingsActivity.getPlayerService().resetNotification();
        } catch (Exception e) {
        }
    }
}
