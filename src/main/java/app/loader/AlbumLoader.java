/*
 * Loads the playlists kept by PlaylistDatabase on a background thread and keeps the last result in
 * cachedPlaylists. onStartLoading hands any cached list back at once, registers one observer on
 * external audio media, and forces a reload when no list is cached or a change was recorded. Each
 * observer callback goes to onContentChanged, and onReset removes the observer so a later start
 * registers a fresh one.
 */
package app.loader;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import app.player.PlaylistDatabase;

import com.telvara.nplayer.items.Playlist;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AlbumLoader extends BaseMediaLoader<Collection<Playlist>> {

    private List<Playlist> cachedPlaylists;
    private AlbumLoader.MediaStoreObserver observer;

    public AlbumLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        if (cachedPlaylists != null) {
            deliverResult(cachedPlaylists);
        }

        if (observer == null) {
            Handler mHandler = new Handler();
            observer = new MediaStoreObserver(mHandler);
            getContext().getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, observer);
        }


        // takeContentChanged also clears the recorded change, so one media change causes one
        // reload here.
        if (takeContentChanged() || cachedPlaylists == null) {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(Collection<Playlist> data) {
        // Storing the delivered list here is what lets onStartLoading skip reloading; the cast
        // holds because loadInBackground returns an ArrayList.
        cachedPlaylists = (ArrayList<Playlist>) data;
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
    public Collection<Playlist> loadInBackground() {
        PlaylistDatabase playlistDatabase = PlaylistDatabase.getInstance(getContext());
        ArrayList<Playlist> songs = new ArrayList<>();
        // Any exception leaves the empty list, so a failed read is delivered as no playlists
        // rather than an error.
        try {
            songs = playlistDatabase.getPlaylists();
        } catch (Exception e) {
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
