/*
 * Handles a preference click by asking the fragment to refresh at once, with no 300 ms delay, and
 * returns true to consume the click.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.support.v7.preference.Preference;

class PreferenceClickListener implements Preference.OnPreferenceClickListener {
    private final NSettingsActivity.BPreferenceFragment fragment;

    PreferenceClickListener(final NSettingsActivity.BPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.scheduleDelayedRefresh();
        return true;
    }
}
