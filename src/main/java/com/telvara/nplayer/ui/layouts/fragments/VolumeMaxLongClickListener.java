package com.telvara.nplayer.ui.layouts.fragments;

import android.media.AudioManager;
import android.view.View;

class VolumeMaxLongClickListener implements View.OnLongClickListener {
    final PlayerFragment playerFragment;

    VolumeMaxLongClickListener(PlayerFragment playerFragment) {

        this.playerFragment = playerFragment;
    }

    public boolean onLongClick(View view) {
        // Sets the music stream to PlayerFragment.maxVolume; returning true consumes the long press, so no
        // click follows.
        this.playerFragment.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, PlayerFragment.maxVolume, 0);
        this.playerFragment.volumeSeek.setProgress(PlayerFragment.maxVolume);
        return true;
    }
}
