/*
 * Click handler that forwards any click on its view to EditTagSongActivity.openAlbumPicker; the
 * clicked view itself is not read.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.view.View;

class EditTagSongClickListener implements View.OnClickListener {
    final EditTagSongActivity activity;

    EditTagSongClickListener(EditTagSongActivity editTagSongActivity) {
        this.activity = editTagSongActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openAlbumPicker();
    }
}
