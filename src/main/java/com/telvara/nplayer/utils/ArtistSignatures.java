/*
 * Turns an artist's name into a Glide cache key through one lazily made, shared instance; the
 * context passed to getInstance is not read.
 */
package com.telvara.nplayer.utils;

import android.content.Context;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.StringSignature;

/**
 * Glide signatures for artist pictures, keyed by the artist's name.
 */
public class ArtistSignatures {
    private static ArtistSignatures instance;

    public static synchronized ArtistSignatures getInstance(Context context) {
        if (instance == null)
            instance = new ArtistSignatures();
        return instance;
    }

    public Key getSignature(String artistName) {
        // Equal names give equal keys, so a picture cached under a name is reused only for that
        // same name.
        return new StringSignature(artistName);
    }
}
