/*
 * Scrolls the artist song list vertically by the negative of savedTop. For example, a savedTop of
 * -40 gives dy = 40.
 */
package com.telvara.nplayer.ui.layouts.activity;

final class ArtistListScroller implements Runnable {
    final ArtistActivity activity;

    ArtistListScroller(ArtistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int dy = -activity.savedTop;
        activity.songsList.scrollBy(0, dy);
    }
}
