/*
 * Preference click handler that posts a widget-reset runnable to run 300 ms later and marks the
 * click handled.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.os.Handler;
import android.support.v7.preference.Preference;

class ResetWidgetsPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final NSettingsActivity.BPreferenceFragment fragment;

    ResetWidgetsPreferenceClickListener(NSettingsActivity.BPreferenceFragment bpreferencefragment) {
        this.fragment = bpreferencefragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The Handler uses the clicking thread's looper, so the delayed work runs on that same
        // thread.
        Handler handler = new Handler();
        ResetWidgetsRunnable resetWidgetsRunnable = new ResetWidgetsRunnable(this);
        handler.postDelayed(resetWidgetsRunnable, 300L);
        return true;
    }
}
