package com.telvara.nplayer.utils;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

public class PaletteUtils {

    /**
     * The palette of a bitmap, or null for a null bitmap.
     */
    public static Palette generatePalette(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        return Palette.from(bitmap).generate();
    }

    /**
     * The vibrant color of the palette, else its dominant color, else fallback (also for a null
     * palette).
     */
    public static int getColor(Palette palette, int fallback) {
        if (palette == null)
            return fallback;
        return palette.getVibrantColor(palette.getDominantColor(fallback));
    }
}
