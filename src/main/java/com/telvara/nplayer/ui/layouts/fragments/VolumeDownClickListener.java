package com.telvara.nplayer.ui.layouts.fragments;

import android.media.AudioManager;
import android.view.View;

class VolumeDownClickListener implements View.OnClickListener {
    final PlayerFragment playerFragment;

    VolumeDownClickListener(PlayerFragment playerFragment) {
        this.playerFragment = playerFragment;
    }

    public void onClick(View view) {
        // Sets the music stream one step below its current volume with no flags, and moves the seek bar to
        // the same value.
        int i = this.playerFragment.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.playerFragment.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i - 1, 0);
        this.playerFragment.volumeSeek.setProgress(i - 1);
    }
}
