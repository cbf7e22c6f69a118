/*
 * Image target for the album screen that recolors the screen when a color is reported for the
 * loaded image, and falls back to the default footer color when the load is cleared.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.glide.NColoredTarget;

class AlbumColorTarget extends NColoredTarget {

    final AlbumActivity activity;

    AlbumColorTarget(AlbumActivity activity, ImageView imageview) {
        super(imageview);
        this.activity = activity;
    }

    @Override
    public void onColorReady(int color) {
        // The reported color is used only while the album card background setting is on; otherwise
        // the screen gets the default footer color, the same one used on clear.
        if (AppController.getAlbumCardBkg())
            activity.applyColorScheme(color);
        else
            activity.applyColorScheme(getDefaultFooterColor());
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
        super.onLoadCleared(drawable);
        activity.applyColorScheme(getDefaultFooterColor());
    }
}
