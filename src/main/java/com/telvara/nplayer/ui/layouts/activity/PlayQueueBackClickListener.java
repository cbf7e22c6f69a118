/*
 * Click listener that closes PlayQueueActivity without setting a result, replacing the default
 * exit animation with the fade_in and fade_out pair.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.view.View;

import com.telvara.nplayer.R;

class PlayQueueBackClickListener implements View.OnClickListener {
    final PlayQueueActivity activity;

    PlayQueueBackClickListener(PlayQueueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
