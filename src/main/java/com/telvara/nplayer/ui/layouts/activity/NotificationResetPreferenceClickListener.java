/*
 * Preference click handler that schedules a notification reset 300 ms later and reports the click
 * as handled.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.os.Handler;
import android.support.v7.preference.Preference;

class NotificationResetPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final NSettingsActivity.BPreferenceFragment fragment;

    NotificationResetPreferenceClickListener(NSettingsActivity.BPreferenceFragment bpreferencefragment) {
        fragment = bpreferencefragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // new Handler() binds to the calling thread's looper, so the reset runs on the thread that
        // delivered the click.
        Handler handler = new Handler();
        NotificationResetRunnable notificationresetrunnable = new NotificationResetRunnable(this);
        handler.postDelayed(notificationresetrunnable, 300L);
        return true;
    }
}
