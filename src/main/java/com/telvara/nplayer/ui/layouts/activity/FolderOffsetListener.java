/*
 * Hides the folder screen's floating button once more than half the app bar has scrolled away, and
 * shows it otherwise.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.support.design.widget.AppBarLayout;

class FolderOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final FolderActivity folderActivity;

    FolderOffsetListener(FolderActivity folderActivity) {
        this.folderActivity = folderActivity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Example: height 200, offset -120 gives 100 < 120, so hide; offset -100 is exactly half,
        // so show.
        if (appBarLayout.getHeight() / 2 < (-verticalOffset)) {
            this.folderActivity.fab.hide();
        } else {
            this.folderActivity.fab.show();
        }
    }
}
