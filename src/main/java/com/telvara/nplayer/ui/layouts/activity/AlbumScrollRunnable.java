/*
 * Runnable that scrolls the album list by the negated saved offset, so a positive
 * savedScrollOffset moves the list back toward its top.
 */
package com.telvara.nplayer.ui.layouts.activity;

class AlbumScrollRunnable implements Runnable {

    final AlbumActivity activity;

    AlbumScrollRunnable(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recyclerView.scrollBy(0, -activity.savedScrollOffset);
    }
}
