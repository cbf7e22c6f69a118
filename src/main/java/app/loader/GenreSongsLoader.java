/*
 * Loads the songs that MediaStorePlaylists.getSongs returns for the genreId given at construction,
 * keeping the last delivered list in cachedSongs. Starting redelivers that list, registers one
 * observer on external audio media if none exists, and reloads when nothing is cached or a change
 * was recorded. onReset drops the observer.
 */
package app.loader;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import app.player.MediaStorePlaylists;

import com.telvara.nplayer.items.Music;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GenreSongsLoader extends BaseMediaLoader<Collection<Music>> {

    private List<Music> cachedSongs;
    private GenreSongsLoader.MediaStoreObserver observer;
    private int genreId;

    public GenreSongsLoader(Context context, int genreId) {
        super(context);
        this.genreId = genreId;
    }

    @Override
    protected void onStartLoading() {
        if (cachedSongs != null) {
            deliverResult(cachedSongs);
        }

        if (observer == null) {
            // new Handler() uses the Looper of the thread calling onStartLoading, so observer
            // callbacks arrive on that thread.
            Handler mHandler = new Handler();
            observer = new MediaStoreObserver(mHandler);
            getContext().getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, observer);
        }


        if (takeContentChanged() || cachedSongs == null) {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(Collection<Music> data) {
        cachedSongs = (ArrayList<Music>) data;
        super.deliverResult(data);
    }

    @Override
    protected void onReset() {
        if (observer != null) {
            getContext().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    @Override
    public Collection<Music> loadInBackground() {
        ArrayList<Music> songs = new ArrayList<>();
        // The singleton is fetched outside the try, so a failure there propagates instead of
        // yielding the empty list.
        MediaStorePlaylists mediaStorePlaylists = MediaStorePlaylists.getInstance(getContext());
        try {
            songs = mediaStorePlaylists.getSongs(genreId);
        } catch (Exception e) {
            // Errors from getSongs are printed and the empty list made above is returned in place
            // of a result.
            e.printStackTrace();
        }
        return songs;
    }

    class MediaStoreObserver extends ContentObserver {
        public MediaStoreObserver(Handler handler) {
            super(handler);
        }
        @Override
        public void onChange(boolean selfChange) {
            this.onChange(selfChange, null);
        }
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            onContentChanged();
        }
    }
}
