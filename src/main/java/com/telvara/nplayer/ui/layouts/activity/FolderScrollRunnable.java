/*
 * Scrolls the folder list vertically by the negated firstVisibleOffset, so a stored offset of 40
 * moves the content by -40 pixels.
 */
package com.telvara.nplayer.ui.layouts.activity;

//scroll recycler back by the stored offset
class FolderScrollRunnable implements Runnable {
    final FolderActivity activity;

    FolderScrollRunnable(FolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recyclerView.scrollBy(0, -activity.firstVisibleOffset);
    }
}
