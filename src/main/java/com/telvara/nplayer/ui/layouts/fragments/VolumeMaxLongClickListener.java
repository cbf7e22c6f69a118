package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;

class VolumeMaxLongClickListener implements View.OnLongClickListener {
    final PlayerFragment playerFragment;

    VolumeMaxLongClickListener(PlayerFragment playerFragment) {

        this.playerFragment = playerFragment;
    }

    public boolean onLongClick(View view) {
        // Sets stream 3 to PlayerFragment.maxVolume; returning true consumes the long press, so no
        // click follows.
        this.playerFragment.audioManager.setStreamVolume(3, PlayerFragment.maxVolume, 0);
        this.playerFragment.volumeSeek.setProgress(PlayerFragment.maxVolume);
        return true;
    }
}
