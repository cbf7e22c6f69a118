/*
 * Calls resetNotification() on the player service held by NSettingsActivity; any exception thrown
 * while doing so is ignored.
 */
package com.telvara.nplayer.ui.layouts.activity;

class ResetNotificationRunnable implements Runnable {
    final ResetNotificationPreferenceListener listener;
    ResetNotificationRunnable(ResetNotificationPreferenceListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {

        try {
            NSettingsActivity.getPlayerService().resetNotification();
        } catch (Exception ignored) {
        }
    }
}
