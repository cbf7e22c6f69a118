package com.telvara.nplayer.glide.palette;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.telvara.nplayer.utils.PaletteUtils;

/**
 * Turns a decoded bitmap into a BitmapPaletteWrapper. The wrapper's resource keeps the bitmap's
 * size and recycling, so Glide's caches count and free it as before.
 */
public class BitmapPaletteTranscoder implements ResourceTranscoder<Bitmap, BitmapPaletteWrapper> {

    public BitmapPaletteTranscoder(Context context) {
    }

    @Override
    public Resource<BitmapPaletteWrapper> transcode(final Resource<Bitmap> toTranscode) {
        Bitmap bitmap = toTranscode.get();
        final BitmapPaletteWrapper wrapper = new BitmapPaletteWrapper(bitmap, PaletteUtils.generatePalette(bitmap));
        return new Resource<BitmapPaletteWrapper>() {
            @Override
            public BitmapPaletteWrapper get() {
                return wrapper;
            }

            @Override
            public int getSize() {
                return toTranscode.getSize();
            }

            @Override
            public void recycle() {
                toTranscode.recycle();
            }
        };
    }

    @Override
    public String getId() {
        return "BitmapPaletteTranscoder";
    }
}
