/*
 * Any change to a preference it watches schedules a delayed refresh on the fragment; returning
 * true lets the new value be stored.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.support.v7.preference.Preference;

class PreferenceChangeHandler implements Preference.OnPreferenceChangeListener {
   final NSettingsActivity.BPreferenceFragment fragment;

   PreferenceChangeHandler(NSettingsActivity.BPreferenceFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public boolean onPreferenceChange(Preference prefs, Object obj) {
      this.fragment.scheduleDelayedRefresh();
      return true;
   }
}
