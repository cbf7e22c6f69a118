/*
 * Glide module that changes no build options and adds one model loader: ArtistImage models are
 * turned into InputStreams by ArtistImageLoader's factory.
 */
package com.telvara.nplayer.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.telvara.nplayer.glide.artistimage.ArtistImage;
import com.telvara.nplayer.glide.artistimage.ArtistImageLoader;

import java.io.InputStream;

/**
 * Named in the manifest's meta-data, so that Glide can load ArtistImage models.
 */
public class NGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Glide has no loader for ArtistImage models unless one is registered here.
        glide.register(ArtistImage.class, InputStream.class, new ArtistImageLoader.Factory());
    }
}
