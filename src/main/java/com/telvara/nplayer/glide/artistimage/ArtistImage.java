package com.telvara.nplayer.glide.artistimage;

/**
 * Glide model for an artist's picture, loaded by ArtistImageLoader. With skipCache the load
 * gets a fresh cache key, so a cached copy is not used.
 */
public class ArtistImage {
    public final String artistName;
    public final boolean skipCache;

    public ArtistImage(String artistName, boolean skipCache) {
        this.artistName = artistName;
        this.skipCache = skipCache;
    }
}
