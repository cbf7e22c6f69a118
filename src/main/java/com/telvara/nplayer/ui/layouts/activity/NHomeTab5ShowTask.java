/*
 * Runnable that shows the playlist fragment as page 5 with a fade, first calling initFragments()
 * if that fragment is still null.
 */
package com.telvara.nplayer.ui.layouts.activity;

import com.telvara.nplayer.R;

class NHomeTab5ShowTask implements Runnable {
    final NHomeActivity activity;
    final int tabIndex;

    NHomeTab5ShowTask(NHomeActivity homeActivity, int i) {
        this.activity = homeActivity;
        this.tabIndex = i;
    }

    @Override
    public void run() {
        if (this.activity.playlistFragment == null) {
            this.activity.initFragments();
        }
        // tabIndex is passed through unchanged, alongside the fixed page 5 and its title.
        this.activity.showFragment(this.activity.playlistFragment, 5, true, this.tabIndex, this.activity.getTitleForPage(5), R.anim.fade_in, R.anim.fade_out);
    }
}
