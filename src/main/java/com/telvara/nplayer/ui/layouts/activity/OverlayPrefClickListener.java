/*
 * Opens a chooser when the preference is clicked: API levels above Lollipop get the fragment's
 * file picker, and older ones its folder chooser dialog. Returning true marks the click as
 * handled.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.os.Build;
import android.support.v7.preference.Preference;

class OverlayPrefClickListener implements Preference.OnPreferenceClickListener {
  final NSettingsActivity.BPreferenceFragment fragment;

  OverlayPrefClickListener(NSettingsActivity.BPreferenceFragment fragment) {
    this.fragment = fragment;
  }

  @Override public boolean onPreferenceClick(Preference p2) {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
      fragment.showFilePicker();
    } else
      fragment.showFolderChooserDialog();
    return true;
  }
}
