/*
 * Runnable that shows the songs fragment as page 0 with a fade, first calling initFragments() if
 * that fragment is still null.
 */
package com.telvara.nplayer.ui.layouts.activity;

import com.telvara.nplayer.R;

class NHomeTab0ShowTask implements Runnable {
    final NHomeActivity activity;
    final int tabIndex;

    NHomeTab0ShowTask(NHomeActivity homeActivity, int i) {
        this.activity = homeActivity;
        this.tabIndex = i;
    }

    @Override
    public void run() {
        if (this.activity.songsFragment == null) {
            this.activity.initFragments();
        }
        // tabIndex is passed through unchanged, alongside the fixed page 0 and its title.
        this.activity.showFragment(this.activity.songsFragment, 0, true, this.tabIndex, this.activity.getTitleForPage(0), R.anim.fade_in, R.anim.fade_out);
    }
}
