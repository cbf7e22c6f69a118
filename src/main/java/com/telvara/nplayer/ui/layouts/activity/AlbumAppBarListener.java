/*
 * Toggles the album screen's floating action button as the app bar scrolls, hiding it once the bar
 * is more than half collapsed.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.support.design.widget.AppBarLayout;

//fab visibility
class AlbumAppBarListener implements AppBarLayout.OnOffsetChangedListener {
    final AlbumActivity activity;

    AlbumAppBarListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is zero or negative; with a 400 px bar, an offset of -201 hides the
        // button and -200 shows it.
        if (appBarLayout.getHeight() / 2 < -verticalOffset)
            activity.fab.hide();
        else
            activity.fab.show();
    }
}
