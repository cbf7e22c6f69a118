/*
 * Glide target for art requested by RectAlbumArtLoader: the bitmap, or the default art when the
 * load fails, is written into the owning task's views and pushed to all its widgetIds through
 * appWidgetManager.
 */
package com.telvara.nplayer.widgetproviders;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telvara.nplayer.R;

class RectAlbumArtTarget extends SimpleTarget<Bitmap> {

    final RectAlbumArtLoader owner;

    /**
     * Width and height Glide loads to; the loader passes artSize for both.
     */
    RectAlbumArtTarget(RectAlbumArtLoader owner, int albumArtSize, int albumArtSize2) {
        super(albumArtSize, albumArtSize2);
        this.owner = owner;
    }


    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        showAlbumArt(null);
    }

    @Override
    public void onResourceReady(final Bitmap loadedBitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        showAlbumArt(loadedBitmap);
    }

    private void showAlbumArt(Bitmap bitmap) {
        // Under the task's lock, so the views are never changed here while its loop builds them.
        synchronized (owner.owner) {
            if (bitmap == null) {
                owner.owner.views.setImageViewResource(R.id.widget_album_art, R.drawable.default_album_art);
            } else {
                owner.owner.views.setImageViewBitmap(R.id.widget_album_art, bitmap);
            }

            // One call updates every id with the same views object.
            owner.owner.appWidgetManager.updateAppWidget(owner.owner.widgetIds, owner.owner.views);
        }
    }
}
