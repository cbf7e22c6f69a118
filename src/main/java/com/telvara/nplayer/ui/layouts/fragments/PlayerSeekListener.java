/*
 * Keeps the player's seek bar, the navSeek bar and the time label in step while the user drags,
 * and asks playback to seek only when the drag ends.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.content.Intent;
import android.widget.SeekBar;

import com.telvara.nplayer.utils.MusicUtils;

class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final PlayerFragment fragment;

    PlayerSeekListener(PlayerFragment playerFragment) {
        this.fragment = playerFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

        // Only user-made changes are mirrored, so progress set by code does not rewrite navSeek or
        // the label here.
        if (b) {
            try {
                fragment.navSeek.setProgress(seekBar.getProgress());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                fragment.currentTime.setText(MusicUtils.formatDuration(seekBar.getProgress()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // One broadcast per release carries the final progress in the "seek" extra.
        Intent i = new Intent("N_ACTION_SEEK_SONG");
        i.putExtra("seek", seekBar.getProgress());
        fragment.appContext.sendBroadcast(i);
    }
}
