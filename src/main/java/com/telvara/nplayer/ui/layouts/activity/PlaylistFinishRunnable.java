/*
 * Closes the playlist screen with RESULT_OK and a fade transition, but only when
 * AppController.getNowPlayingShow() is true; otherwise nothing happens. Any exception from the
 * check or the finish is swallowed.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.app.Activity;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;

class PlaylistFinishRunnable implements Runnable {
    final PlaylistActivity activity;

    PlaylistFinishRunnable(PlaylistActivity playlistActivity) {
        this.activity = playlistActivity;
    }

    @Override
    public void run() {
        try {
            if (AppController.getNowPlayingShow()) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } catch (Exception e) {
        }
    }
}
