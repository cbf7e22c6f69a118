package com.telvara.nplayer.ui.layouts.fragments;

import android.media.AudioManager;
import android.view.View;

class VolumeMuteLongClickListener implements View.OnLongClickListener {
    final PlayerFragment playerFragment;

    VolumeMuteLongClickListener(PlayerFragment playerFragment) {
        this.playerFragment = playerFragment;
    }

    public boolean onLongClick(View view) {
        // Sets the music stream to 0; returning true consumes the long press, so no click follows.
        this.playerFragment.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        this.playerFragment.volumeSeek.setProgress(0);
        return true;
    }
}
