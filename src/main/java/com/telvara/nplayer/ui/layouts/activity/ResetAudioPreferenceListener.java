/*
 * A click schedules ResetAudioRunnable to run 300 ms later on a Handler bound to the calling
 * thread's looper, and returns true to mark the click handled.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.os.Handler;
import android.support.v7.preference.Preference;

class ResetAudioPreferenceListener implements Preference.OnPreferenceClickListener {
    final NSettingsActivity.BPreferenceFragment fragment;
    ResetAudioPreferenceListener(NSettingsActivity.BPreferenceFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        new Handler().postDelayed(new ResetAudioRunnable(this), 300);
        return true;
    }
}
