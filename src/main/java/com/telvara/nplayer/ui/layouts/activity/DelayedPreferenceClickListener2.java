/*
 * Handles a preference click by posting DelayedSettingsRunnable2 on a new Handler. That runnable
 * asks the fragment to refresh 300 ms later. Returning true marks the click as consumed.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.os.Handler;
import android.support.v7.preference.Preference;

class DelayedPreferenceClickListener2 implements Preference.OnPreferenceClickListener {
    final NSettingsActivity.BPreferenceFragment fragment;

    DelayedPreferenceClickListener2(final NSettingsActivity.BPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final Handler h = new Handler();
        h.postDelayed(new DelayedSettingsRunnable2(this), 300);
        return true;
    }
}
