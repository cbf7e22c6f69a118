/*
 * Shuffle button handler for SongsFragment. It turns shuffle on in settings, then after 100 ms
 * runs RandomSongPlayRunnable on a Handler tied to the current thread's looper to start a random
 * song.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.os.Handler;
import android.view.View;

class ShuffleClickListener implements View.OnClickListener { final SongsFragment fragment; ShuffleClickListener(SongsFragment songsFragment) {
            fragment = songsFragment;
        }

public void onClick(View view) {
            fragment.settings.shuffle( true );
            new Handler().postDelayed(new RandomSongPlayRunnable(this), 100);
        }
        }
