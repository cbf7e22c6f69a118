/*
 * Seek bar listener for PlayerFragment. While the user drags, it updates progressSeek and the
 * elapsed time label. When the bar is released, it broadcasts N_ACTION_SEEK_SONG with the final
 * position.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.content.Intent;
import android.widget.SeekBar;

import com.telvara.nplayer.utils.MusicUtils;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
            final PlayerFragment fragment;
    /**
     * Instantiates a new Seek bar change listener.
     */
    SeekBarChangeListener(PlayerFragment playerFragment) {
                fragment = playerFragment;
            }
    /**
     * {@inheritDoc}
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
            }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the release sends a seek, so one drag produces one broadcast however many progress
        // changes it made.
        Intent seek = new Intent("N_ACTION_SEEK_SONG");
        seek.putExtra("seek", seekBar.getProgress());
        fragment.appContext.sendBroadcast(seek);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        // Changes made from code, such as ProgressTickRunnable's ticks, arrive with fromUser false
        // and are ignored here.
        if (fromUser) {

            try {
                // Copies the touched bar's value into progressSeek, so the two stay in step when
                // this listener is on another bar.
                fragment.progressSeek.setProgress(seekBar.getProgress());
                fragment.currentTime.setText(MusicUtils.formatDuration(seekBar
                        .getProgress()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

        }
