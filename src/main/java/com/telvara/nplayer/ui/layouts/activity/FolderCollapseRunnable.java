/*
 * Runnable that collapses the folder activity's app bar when it runs.
 */
package com.telvara.nplayer.ui.layouts.activity;

class FolderCollapseRunnable implements Runnable {
    final FolderActivity folderActivity;

    FolderCollapseRunnable(FolderActivity folderActivity) {
        this.folderActivity = folderActivity;
    }

    @Override
    public void run() {
        this.folderActivity.appBarLayout.setExpanded(false);
    }
}
