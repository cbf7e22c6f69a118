/*
 * Glide target for the album tag editor. Once an image decodes, it becomes the activity's artwork,
 * is shown with a colour taken from its palette, and the edit counts as unsaved; a failed load
 * only shows a toast.
 */
package com.telvara.nplayer.ui.layouts.activity.tageditor;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telvara.nplayer.R;
import com.telvara.nplayer.glide.palette.BitmapPaletteWrapper;
import com.telvara.nplayer.utils.PaletteUtils;

/**
 * Takes a fetched or picked image as the album's new artwork and colours the screen from it.
 */
class ArtworkTarget extends SimpleTarget<BitmapPaletteWrapper> {
    final AlbumTagEditorActivity activity;

    ArtworkTarget(AlbumTagEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(BitmapPaletteWrapper resource, GlideAnimation<? super BitmapPaletteWrapper> glideAnimation) {
        // The bitmap returned by scaleBitmapToFit with 1080 is what gets kept and shown, not the
        // decoded one.
        activity.artwork = AlbumTagEditorActivity.scaleBitmapToFit(resource.getBitmap(), 1080);
        // The fixed dark colour is passed to PaletteUtils.getColor along with the palette.
        activity.showArtwork(activity.artwork, PaletteUtils.getColor(resource.getPalette(), Color.parseColor("#071e35")));
        // Only a successful load clears the default flag and enables saving, so a failure leaves
        // the earlier artwork and save state as they were.
        activity.usingDefaultArtwork = false;
        activity.updateSaveState();
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        Toast.makeText(activity, R.string.label_get_pic_failed, Toast.LENGTH_SHORT).show();
    }
}
