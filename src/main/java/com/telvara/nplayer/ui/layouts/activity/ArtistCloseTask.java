/*
 * Closes the artist screen from a Runnable. It reports RESULT_OK to the caller, finishes the
 * activity and applies a fade-in/fade-out transition.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.app.Activity;

import com.telvara.nplayer.R;

final class ArtistCloseTask implements Runnable {
    final ArtistActivity activity;

    ArtistCloseTask(ArtistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        // This runs after finish() so the fade replaces the default exit animation.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
