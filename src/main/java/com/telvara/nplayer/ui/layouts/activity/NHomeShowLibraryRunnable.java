/*
 * Shows the search fragment as home page 7. It passes the given position and that page's title to
 * showFragment, with fade animations.
 */
package com.telvara.nplayer.ui.layouts.activity;

import com.telvara.nplayer.R;

//init and show search fragment
class NHomeShowLibraryRunnable implements Runnable {
    final NHomeActivity activity;
    final int position;

    NHomeShowLibraryRunnable(NHomeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        // The fragments are initialized lazily, only while searchFragment is still null; later
        // runs reuse the existing instance.
        if (activity.searchFragment == null)
            activity.initFragments();
        activity.showFragment(
                activity.searchFragment,
                7,
                true,
                position,
                activity.getTitleForPage(7),
                R.anim.fade_in,
                R.anim.fade_out);
    }
}
