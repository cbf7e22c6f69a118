/*
 * Turns shuffle on in the settings, then after 100 ms runs GenrePlayRandomTask through a Handler
 * bound to the calling thread's looper.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.os.Handler;
import android.view.View;

class GenreslistPlayClickListener implements View.OnClickListener {
    final GenreslistActivity activity;

    GenreslistPlayClickListener(GenreslistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.settings.shuffle(true);
        Handler hd = new Handler();
        hd.postDelayed(new GenrePlayRandomTask(this), 100);
    }
}
