package com.telvara.nplayer.ui.layouts.activity.tageditor;

import android.graphics.Bitmap;

/**
 * The artwork to write with the tags: a null artwork removes the album's art.
 */
class ArtworkInfo {
    final long albumId;
    final Bitmap artwork;

    ArtworkInfo(long albumId, Bitmap artwork) {
        this.albumId = albumId;
        this.artwork = artwork;
    }
}
