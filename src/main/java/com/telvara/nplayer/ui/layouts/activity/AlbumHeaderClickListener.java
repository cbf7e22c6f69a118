/*
 * Click listener that forwards every click to AlbumActivity.openTagEditor(), whichever view it is
 * attached to.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.view.View;

class AlbumHeaderClickListener implements View.OnClickListener {
    final AlbumActivity activity;

    AlbumHeaderClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openTagEditor();
    }
}
