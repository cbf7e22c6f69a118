package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;

class VolumeDownClickListener implements View.OnClickListener {
    final PlayerFragment playerFragment;

    VolumeDownClickListener(PlayerFragment playerFragment) {
        this.playerFragment = playerFragment;
    }

    public void onClick(View view) {
        // Sets stream 3 one step below its current volume with no flags, and moves the seek bar to
        // the same value.
        int i = this.playerFragment.audioManager.getStreamVolume(3);
        this.playerFragment.audioManager.setStreamVolume(3, i - 1, 0);
        this.playerFragment.volumeSeek.setProgress(i - 1);
    }
}
