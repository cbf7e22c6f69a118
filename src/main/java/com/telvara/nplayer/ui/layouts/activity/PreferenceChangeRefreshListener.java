/*
 * Preference change listener that schedules a delayed refresh of the settings fragment and always
 * returns true, so every new value is accepted and saved.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.support.v7.preference.Preference;

class PreferenceChangeRefreshListener implements Preference.OnPreferenceChangeListener {

    final NSettingsActivity.BPreferenceFragment fragment;

    PreferenceChangeRefreshListener(NSettingsActivity.BPreferenceFragment bpreferencefragment) {
        fragment = bpreferencefragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.scheduleDelayedRefresh();
        return true;
    }
}
