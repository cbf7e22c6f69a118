/*
 * Plain holder that carries a bitmap and its palette together through Glide;
 * BitmapPaletteTranscoder builds it and NColoredTarget reads it.
 */
package com.telvara.nplayer.glide.palette;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

/**
 * A loaded image together with the palette taken from it.
 */
public class BitmapPaletteWrapper {
    private final Bitmap bitmap;
    private final Palette palette;

    public BitmapPaletteWrapper(Bitmap bitmap, Palette palette) {
        this.bitmap = bitmap;
        this.palette = palette;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Palette getPalette() {
        return palette;
    }
}
