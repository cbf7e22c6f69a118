/*
 * Preference click handler that schedules the notification-reset runnable 300 ms after the click
 * and returns true so the click counts as handled.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.os.Handler;
import android.support.v7.preference.Preference;

class SettingsResetPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final NSettingsActivity.BPreferenceFragment fragment;

    SettingsResetPreferenceClickListener(NSettingsActivity.BPreferenceFragment bpreferencefragment) {
        fragment = bpreferencefragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // A fresh Handler per click binds to the current thread's looper, and repeated clicks each
        // queue their own reset.
        Handler handler = new Handler();
        SettingsNotificationResetRunnable settingsnotificationresetrunnable = new SettingsNotificationResetRunnable(this);
        handler.postDelayed(settingsnotificationresetrunnable, 300L);
        return true;
    }
}
