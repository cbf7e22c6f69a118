/*
 * Runnable that shows the albums fragment as page 1 with a fade, first calling initFragments() if
 * that fragment is still null.
 */
package com.telvara.nplayer.ui.layouts.activity;

import com.telvara.nplayer.R;

class NHomeTab1ShowTask implements Runnable {
    final NHomeActivity activity;
    final int tabIndex;

    NHomeTab1ShowTask(NHomeActivity homeActivity, int i) {
        this.activity = homeActivity;
        this.tabIndex = i;
    }

    @Override
    public void run() {
        if (this.activity.albumsFragment == null) {
            this.activity.initFragments();
        }
        // tabIndex is passed through unchanged, alongside the fixed page 1 and its title.
        this.activity.showFragment(this.activity.albumsFragment, 1, true, this.tabIndex, this.activity.getTitleForPage(1), R.anim.fade_in, R.anim.fade_out);
    }
}
