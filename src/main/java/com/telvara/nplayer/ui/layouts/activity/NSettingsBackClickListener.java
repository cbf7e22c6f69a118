/*
 * Click handler for the settings screen that treats any click as a back press by calling
 * NSettingsActivity.onBackPressed; the view is ignored.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.view.View;

class NSettingsBackClickListener implements View.OnClickListener {
    final NSettingsActivity activity;

    NSettingsBackClickListener(NSettingsActivity nSettingsActivity) {
        this.activity = nSettingsActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
