/*
 * When run, opens NSettingsActivity from the home activity and then applies a fade transition,
 * which only takes effect when called after startActivity.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

import com.telvara.nplayer.R;

class SettingsOpener implements Runnable {
    final NHomeActivity activity;

    SettingsOpener(NHomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.activity, NSettingsActivity.class);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
