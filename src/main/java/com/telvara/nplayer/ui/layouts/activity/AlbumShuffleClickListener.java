package com.telvara.nplayer.ui.layouts.activity;

import android.os.Handler;
import android.view.View;

class AlbumShuffleClickListener implements View.OnClickListener {
    final AlbumActivity activity;

    AlbumShuffleClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Shuffle is switched on in preferences before the shuffle broadcast, which runs 100 ms
        // later.
        this.activity.preferences.shuffle(true);
        new Handler().postDelayed(new AlbumShuffleTask(this), 100);
    }
}
