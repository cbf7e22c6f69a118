package com.telvara.nplayer.ui.layouts.activity;

import android.app.Activity;

class AlbumFinishRunnable implements Runnable {

    final AlbumActivity activity;

    AlbumFinishRunnable(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The result must be set before finish() to reach the caller.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        // Called after finish() so the fade replaces the default exit animation.
        activity.overridePendingTransition(com.telvara.nplayer.R.anim.fade_in,
                com.telvara.nplayer.R.anim.fade_out);
    }
}
