/*
 * Runnable that shows the genres fragment as page 4 with a fade, first calling initFragments() if
 * that fragment is still null.
 */
package com.telvara.nplayer.ui.layouts.activity;

import com.telvara.nplayer.R;

class NHomeTab4ShowTask implements Runnable {
    final NHomeActivity activity;
    final int tabIndex;

    NHomeTab4ShowTask(NHomeActivity homeActivity, int i) {
        this.activity = homeActivity;
        this.tabIndex = i;
    }

    @Override
    public void run() {
        if (this.activity.genresFragment == null) {
            this.activity.initFragments();
        }
        // tabIndex is passed through unchanged, alongside the fixed page 4 and its title.
        this.activity.showFragment(this.activity.genresFragment, 4, true, this.tabIndex, this.activity.getTitleForPage(4), R.anim.fade_in, R.anim.fade_out);
    }
}
