/*
 * Shows the system playlist fragment on the home screen as page 6, with the given position, that
 * page's title and a fade. It creates the fragments first if that one does not exist yet.
 */
package com.telvara.nplayer.ui.layouts.activity;

import com.telvara.nplayer.R;

class NHomeShowFragmentRunnable implements Runnable {
    final NHomeActivity activity;
    final int position;
    NHomeShowFragmentRunnable(NHomeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        // initFragments runs only while systemPlaylistFragment is null, so it is not run again
        // once the fragment is set.
        if (activity.systemPlaylistFragment == null)
            activity.initFragments();
        activity.showFragment(
                activity.systemPlaylistFragment,
                6,
                true,
                position,
                activity.getTitleForPage(6),
                R.anim.fade_in,
                R.anim.fade_out);
    }
}
