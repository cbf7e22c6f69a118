/*
 * Runnable that shows page 3 with a fade. It uses foldersFragment when AppController.getDirMode()
 * is true and systemFoldersFragment otherwise, calling initFragments() first if the chosen
 * fragment is null.
 */
package com.telvara.nplayer.ui.layouts.activity;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;

class NHomeTab3ShowTask implements Runnable {
    final NHomeActivity activity;
    final int tabIndex;

    NHomeTab3ShowTask(NHomeActivity homeActivity, int i) {
        this.activity = homeActivity;
        this.tabIndex = i;
    }

    @Override
    public void run() {
        if (AppController.getDirMode()) {
            if (this.activity.foldersFragment == null) {
                this.activity.initFragments();
            }
            this.activity.showFragment(this.activity.foldersFragment, 3, true, this.tabIndex, this.activity.getTitleForPage(3), R.anim.fade_in, R.anim.fade_out);
            return;
        }
        // Only the fragment about to be shown is checked, so initFragments() runs whenever that
        // one is null, even if the other folder fragment exists.
        if (this.activity.systemFoldersFragment == null) {
            this.activity.initFragments();
        }
        this.activity.showFragment(this.activity.systemFoldersFragment, 3, true, this.tabIndex, this.activity.getTitleForPage(3), R.anim.fade_in, R.anim.fade_out);
    }
}
