/*
 * Glide target for art loaded together with a palette. It puts the bitmap into its ImageView and
 * then reports one color to the subclass through onColorReady, taken from the palette or from the
 * fallback color resource, on success and on failure alike.
 */
package com.telvara.nplayer.glide;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.telvara.nplayer.R;
import com.telvara.nplayer.glide.palette.BitmapPaletteWrapper;
import com.telvara.nplayer.utils.PaletteUtils;

/**
 * Shows the loaded art in the view and hands its palette color to onColorReady. A failed load
 * hands on the default footer color instead.
 */
public abstract class NColoredTarget extends ImageViewTarget<BitmapPaletteWrapper> {

    public NColoredTarget(ImageView view) {
        super(view);
    }

    public abstract void onColorReady(int color);

    protected int getDefaultFooterColor() {
        return ContextCompat.getColor(view.getContext(), R.color.colorPrimaryFallBck);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // The super call runs first so that the error drawable is in the view before the color
        // callback fires.
        super.onLoadFailed(e, errorDrawable);
        onColorReady(getDefaultFooterColor());
    }

    @Override
    public void onResourceReady(BitmapPaletteWrapper resource, GlideAnimation<? super BitmapPaletteWrapper> glideAnimation) {
        super.onResourceReady(resource, glideAnimation);
        onColorReady(PaletteUtils.getColor(resource.getPalette(), getDefaultFooterColor()));
    }

    @Override
    protected void setResource(BitmapPaletteWrapper resource) {
        // Only the bitmap goes to the view; the palette is used in onResourceReady, which reaches
        // this method through its super call.
        view.setImageBitmap(resource.getBitmap());
    }
}
