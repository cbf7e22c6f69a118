package com.telvara.nplayer.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.glide.palette.BitmapPaletteTranscoder;
import com.telvara.nplayer.glide.palette.BitmapPaletteWrapper;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.utils.MusicUtils;

import app.loader.MediaQuery;

/**
 * Album art request: Builder.from(requestManager, path).checkIgnoreMediaStore(), then asBitmap()
 * or generatePalette(context), then build(). The art is not kept in the disk cache, since the
 * tag editors can change it; a failed load shows the default art.
 */
public class AlbumGlideRequest {

    public static class Builder {
        final RequestManager requestManager;
        final String path;
        final int defaultArt;
        Object model;

        Builder(RequestManager requestManager, String path, int defaultArt) {
            this.requestManager = requestManager;
            this.path = path;
            this.defaultArt = defaultArt;
            this.model = path;
        }

        public static Builder from(RequestManager requestManager, String path) {
            return new Builder(requestManager, path, R.drawable.default_album_art);
        }

        /**
         * The callers pass an album id ("12"), a song file, an album-art file or an album-art
         * URI. The first two are looked up in the media store and load their album's art URI;
         * an image file or URI is loaded as it is, without the media store.
         */
        public Builder checkIgnoreMediaStore() {
            if (path != null && path.matches("\\d+")) {
                model = MusicUtils.getAlbumArtUri(Long.parseLong(path));
            } else if (path != null && path.startsWith("/")) {
                Music song = MediaQuery.findSongByPath(path, AppController.getInstance());
                if (song != null)
                    model = MusicUtils.getAlbumArtUri(song.getAlbumId());
            }
            return this;
        }

        public BitmapBuilder asBitmap() {
            return new BitmapBuilder(this);
        }

        public PaletteBuilder generatePalette(Context context) {
            return new PaletteBuilder(this, context);
        }

        BitmapTypeRequest<Object> request() {
            return requestManager.load(model).asBitmap();
        }
    }

    public static class BitmapBuilder {
        private final Builder builder;

        BitmapBuilder(Builder builder) {
            this.builder = builder;
        }

        public BitmapRequestBuilder<Object, Bitmap> build() {
            return builder.request()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(builder.defaultArt);
        }
    }

    public static class PaletteBuilder {
        private final Builder builder;
        private final Context context;

        PaletteBuilder(Builder builder, Context context) {
            this.builder = builder;
            this.context = context;
        }

        public BitmapRequestBuilder<Object, BitmapPaletteWrapper> build() {
            return builder.request()
                    .transcode(new BitmapPaletteTranscoder(context), BitmapPaletteWrapper.class)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(builder.defaultArt);
        }
    }
}
