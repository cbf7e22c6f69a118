/*
 * ProgressTimerTask posts this onto the UI thread, so each timer tick touches PlayerFragment's
 * views there.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import com.telvara.nplayer.utils.MusicUtils;

// Advances both seek bars and the elapsed time label by one tick while playing.
class ProgressTickRunnable implements Runnable { final ProgressTimerTask owner; ProgressTickRunnable(ProgressTimerTask progressTimerTask) {
            owner = progressTimerTask;
        }

public void run() {
        // Outside the PLAYING state a tick changes nothing, so paused playback keeps its shown
        // position.
        if (owner.fragment.playerState == PlayerFragment.PlayerState.PLAYING) {
            owner.fragment.progressSeek.setProgress(owner.fragment.progressSeek.getProgress() + 100);
            try {
                // navSeek has its own try block, so a failure there does not stop the time label
                // update.
                owner.fragment.navSeek.setProgress(owner.fragment.navSeek.getProgress() + 100);
            } catch (Exception e) {e.printStackTrace();}
            try {
                // The label is formatted from progressSeek, so it follows the main bar even if
                // updating navSeek failed.
                owner.fragment.currentTime.setText(MusicUtils.formatDuration(owner.fragment.progressSeek.getProgress()));
            } catch (Exception e) {
                e.printStackTrace();}
        }
        }
        }
