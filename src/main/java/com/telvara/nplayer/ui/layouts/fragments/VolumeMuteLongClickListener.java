package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;

class VolumeMuteLongClickListener implements View.OnLongClickListener {
    final PlayerFragment playerFragment;

    VolumeMuteLongClickListener(PlayerFragment playerFragment) {
        this.playerFragment = playerFragment;
    }

    public boolean onLongClick(View view) {
        // Sets stream 3 to 0; returning true consumes the long press, so no click follows.
        this.playerFragment.audioManager.setStreamVolume(3, 0, 0);
        this.playerFragment.volumeSeek.setProgress(0);
        return true;
    }
}
