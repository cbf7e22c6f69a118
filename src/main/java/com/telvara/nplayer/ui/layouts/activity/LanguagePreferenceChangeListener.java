/*
 * Saves a newly chosen language in the app preferences, shows its entry as the summary of the
 * pref_key_lang list, then starts a background load on the fragment and schedules a delayed
 * refresh. Returning true lets the preference keep the new value.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;

class LanguagePreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final NSettingsActivity.BPreferenceFragment fragment;
    LanguagePreferenceChangeListener(NSettingsActivity.BPreferenceFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String lang = (String) newValue;
        NSettingsActivity.appPreferences.selectedAppLang(lang);

        // Only for "pref_key_lang": the entry at the new value's index becomes the summary.
        if (preference.getKey().equals("pref_key_lang")) {
            ListPreference listPreference = (ListPreference) preference;
            // The value must be one of the list's entry values, since findIndexOfValue gives -1
            // otherwise.
            int index = listPreference.findIndexOfValue(lang);
            listPreference.setSummary(listPreference.getEntries()[index]);
        }

        fragment.loadInBackground();
        fragment.scheduleDelayedRefresh();

        return true;
    }
}
