/*
 * Runnable that, when run, fully expands the AlbumActivity app bar by calling setExpanded(true).
 */
package com.telvara.nplayer.ui.layouts.activity;

class AlbumExpandRunnable implements Runnable {
    final AlbumActivity activity;

    AlbumExpandRunnable(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.appBarLayout.setExpanded(true);
    }
}
