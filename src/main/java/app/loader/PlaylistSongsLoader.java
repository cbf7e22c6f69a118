/*
 * Queries albums through MediaQuery.queryAlbums on a background thread and caches the list in
 * cachedAlbums. onStartLoading redelivers the cache first, registers a MediaStore observer the
 * first time, and then forces a load if nothing is cached or a change was flagged. Each audio
 * change reaches onContentChanged through the observer. onReset unregisters the observer so that a
 * later start can register a new one.
 */
package app.loader;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import com.telvara.nplayer.items.Album;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Loads the albums in sortOrder and reloads on MediaStore audio changes.
 */
public class PlaylistSongsLoader extends BaseMediaLoader<Collection<Album>> {

    /**
     * Holds the last delivered list; null means no load has finished yet.
     */
    private List<Album> cachedAlbums;
    private MediaStoreObserver observer;
    private String sortOrder;
    public PlaylistSongsLoader(Context context, String sortOrder) {
        super(context);
        this.sortOrder = sortOrder;
    }

    @Override
    protected void onStartLoading() {
        if(cachedAlbums != null) {
            // Shows the cached albums at once; a reload may follow below.
            deliverResult(cachedAlbums);
        }

        if (observer == null) {
            Handler handler = new Handler();
            observer = new MediaStoreObserver(handler);
            getContext().getContentResolver().registerContentObserver(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    true,
                    observer);
        }

        // Example: when the loader is stopped, a MediaStore edit sets the flag; on the next start
        // takeContentChanged returns true and clears it, so one load runs.
        if (takeContentChanged() || cachedAlbums == null) {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(Collection<Album> data) {
        // The cast needs an ArrayList; loadInBackground() always returns one.
        cachedAlbums = (ArrayList<Album>) data;

        super.deliverResult(data);
    }

    @Override
    protected void onReset() {
        if (observer != null) {
            getContext().getContentResolver().unregisterContentObserver(observer);
            // Nulled so the observer guard in onStartLoading passes again.
            observer = null;
        }
    }

    @Override
    public Collection<Album> loadInBackground() {
        // The empty list is returned if the query throws, so callers still get a non-null
        // collection.
        ArrayList<Album> albumsWithSongs = new ArrayList<>();
        try {

            albumsWithSongs =  MediaQuery.queryAlbums(getContext(), sortOrder);
        } catch(Exception e) {
            // The failure is logged under the tag "PlaylistSongsLoader", and the empty list is
            // delivered.
            Log.e("PlaylistSongsLoader", "Album query failed", e);
        }

        return albumsWithSongs;
    }

    class MediaStoreObserver extends ContentObserver {
        public MediaStoreObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Both overloads end in onContentChanged(), whichever one the platform calls.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            onContentChanged();
        }
    }
}
