/*
 * Glide stream loader for ArtistImage. The factory builds one loader per Glide context, and each
 * load gets a fetcher that looks up an album id for the artist name in the media store, opens that
 * album's art URI as a stream and closes the stream in cleanup. getId is the cache key, so two
 * models with the same name share cached results.
 */
package com.telvara.nplayer.glide.artistimage;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.telvara.nplayer.utils.MusicUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Loads an artist's picture from the device: the media store's cover of one of the artist's
 * albums. An artist without an album, or an album without a cover, fails the load, and the
 * caller's placeholder stays. Registered for ArtistImage in NGlideModule.
 */
public class ArtistImageLoader implements StreamModelLoader<ArtistImage> {
    private final Context context;

    public ArtistImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final ArtistImage model, int width, int height) {
        return new DataFetcher<InputStream>() {
            private InputStream stream;

            @Override
            public InputStream loadData(Priority priority) throws Exception {
                // Matches the albums' artist column exactly against the name, with no sort order,
                // so when there are several albums the one used depends on the row order the
                // provider returns.
                Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Albums._ID},
                        MediaStore.Audio.Albums.ARTIST + "=?",
                        new String[]{model.artistName},
                        null);
                // -1 marks no match: a null cursor or an empty result leaves it unchanged, and the
                // throw below turns that into a failed load.
                long albumId = -1;
                if (cursor != null) {
                    if (cursor.moveToFirst())
                        albumId = cursor.getLong(0);
                    cursor.close();
                }
                if (albumId == -1)
                    throw new FileNotFoundException("No album of " + model.artistName);
                // Kept in the field so that cleanup can close it after Glide has read from it.
                stream = context.getContentResolver().openInputStream(MusicUtils.getAlbumArtUri(albumId));
                return stream;
            }

            @Override
            public void cleanup() {
                try {
                    if (stream != null)
                        stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getId() {
                // Without skipCache the key is "artist:" followed by the name; with it, a
                // millisecond timestamp is appended, so each such load gets a key no earlier load
                // used.
                return "artist:" + model.artistName + (model.skipCache ? ":" + System.currentTimeMillis() : "");
            }

            @Override
            public void cancel() {
            }
        };
    }

    public static class Factory implements ModelLoaderFactory<ArtistImage, InputStream> {
        @Override
        public ModelLoader<ArtistImage, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new ArtistImageLoader(context);
        }

        @Override
        public void teardown() {
        }
    }
}
