/*
 * Rebuilds the app's screens after a setting change. If a home activity instance exists, it is
 * finished and started again. Then the settings activity is finished and restarted from its own
 * intent. Transitions are zeroed around each finish and start, and any exception ends the run
 * quietly.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

class ActivityRestartTask implements Runnable {
    final NSettingsActivity.BPreferenceFragment fragment;

    ActivityRestartTask(NSettingsActivity.BPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (NHomeActivity.instance != null) {
                // The new home screen stops under the settings screen: no floating widget then.
                NHomeActivity.instance.preferences.isCurrentThemeChanged(true);
                // The three flags let a fragment context start the home screen over any existing
                // instance, with no animation.
                Intent localIntent = new Intent(this.fragment.getActivity(), NHomeActivity.class);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                NHomeActivity.instance.overridePendingTransition(0, 0);
                NHomeActivity.instance.finish();
                this.fragment.getActivity().overridePendingTransition(0, 0);
                this.fragment.startActivity(localIntent);
            }
            if (this.fragment.getActivity() != null) {
                // Reuses the intent that opened the settings screen, so it reopens with the same
                // extras, started after home.
                Intent localIntent = this.fragment.getActivity().getIntent();
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                this.fragment.getActivity().overridePendingTransition(0, 0);
                this.fragment.getActivity().finish();
                this.fragment.getActivity().overridePendingTransition(0, 0);
                this.fragment.startActivity(localIntent);
            }
        } catch (Exception ignored) {
        }
    }
}
