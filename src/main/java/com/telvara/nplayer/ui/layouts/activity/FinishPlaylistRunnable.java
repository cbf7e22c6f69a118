/*
 * Closes the system playlist screen with RESULT_OK and a fade transition, but only while the
 * application's now-playing flag is set; otherwise nothing happens.
 */
package com.telvara.nplayer.ui.layouts.activity;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;

class FinishPlaylistRunnable implements Runnable {
    private final PlaylistSystemActivity activity;

    FinishPlaylistRunnable(final PlaylistSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (AppController.getNowPlayingShow()) {
                activity.setResult(PlaylistActivity.RESULT_OK);
                activity.finish();
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } catch (Exception ignored) {
        }
    }
}
