/*
 * Closes the genre list with RESULT_OK and a fade transition, but only while the application's
 * now-playing flag is set; otherwise it does nothing.
 */
package com.telvara.nplayer.ui.layouts.activity;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;

class FinishGenresRunnable implements Runnable {
    private final GenreslistActivity activity;

    FinishGenresRunnable(final GenreslistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (AppController.getNowPlayingShow()) {
                activity.setResult(GenreslistActivity.RESULT_OK);
                activity.finish();
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } catch (Exception ignored) {
        }
    }
}
