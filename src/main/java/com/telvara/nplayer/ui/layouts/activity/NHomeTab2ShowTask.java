/*
 * Runnable that shows the artists fragment as page 2 with a fade, first calling initFragments() if
 * that fragment is still null.
 */
package com.telvara.nplayer.ui.layouts.activity;

import com.telvara.nplayer.R;

class NHomeTab2ShowTask implements Runnable {
    final NHomeActivity activity;
    final int tabIndex;

    NHomeTab2ShowTask(NHomeActivity homeActivity, int i) {
        this.activity = homeActivity;
        this.tabIndex = i;
    }

    @Override
    public void run() {
        if (this.activity.artistsFragment == null) {
            this.activity.initFragments();
        }
        // tabIndex is passed through unchanged, alongside the fixed page 2 and its title.
        this.activity.showFragment(this.activity.artistsFragment, 2, true, this.tabIndex, this.activity.getTitleForPage(2), R.anim.fade_in, R.anim.fade_out);
    }
}
