package com.telvara.nplayer.ui.layouts.activity;

class AlbumFinishRunnable implements Runnable {

    final AlbumActivity activity;

    AlbumFinishRunnable(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // -1 is RESULT_OK. It must be set before finish() to reach the caller.
        activity.setResult(-1);
        activity.finish();
        // Called after finish() so the fade replaces the default exit animation.
        activity.overridePendingTransition(com.telvara.nplayer.R.anim.fade_in,
                com.telvara.nplayer.R.anim.fade_out);
    }
}
