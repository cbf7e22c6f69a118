/*
 * Stores the path picked in the storage chooser as the selected music folder in the settings
 * activity's shared appPreferences.
 */
package com.telvara.nplayer.ui.layouts.activity;

class ThemeSelectListener implements storage.chooser.StorageChooser.OnSelectListener {
    final NSettingsActivity.BPreferenceFragment fragment;

    ThemeSelectListener(NSettingsActivity.BPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(String path) {
        NSettingsActivity.appPreferences.selectedMusicFolder(path);
    }
}
