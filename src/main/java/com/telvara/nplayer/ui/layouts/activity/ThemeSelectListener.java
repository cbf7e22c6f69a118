package com.telvara.nplayer.ui.layouts.activity;

class ThemeSelectListener implements b.d.a.b_2.OnSelectListener {
    final NSettingsActivity.BPreferenceFragment fragment;

    ThemeSelectListener(NSettingsActivity.BPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(String path) {
        // Saves the chosen path as the folder path and changes nothing else.
        NSettingsActivity.equalizerHelper.setFolderPath(path);
    }
}
