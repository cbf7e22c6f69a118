/*
 * Loads the songs that MediaQuery.queryGenreSongs returns for one genre id and sort order, and
 * caches the last delivered list in cachedSongs. Each start redelivers that cache and reloads only
 * when nothing is cached or the media observer has recorded a change. The observer watches
 * external audio media and feeds every change into onContentChanged; onReset unregisters it.
 */
package app.loader;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.telvara.nplayer.items.Music;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Result list of songs in genre
 */

public class AlbumSongsLoader2 extends BaseMediaLoader<Collection<Music>> {

    private List<Music> cachedSongs;
    private AlbumSongsLoader2.MediaStoreObserver observer;
    /**
     * genreId and sortOrder are passed unchanged to MediaQuery.queryGenreSongs.
     */
    private long genreId;
    private String sortOrder;

    public AlbumSongsLoader2(Context context, long genreId, String sortOrder) {
        super(context);
        this.genreId = genreId;
        this.sortOrder = sortOrder;
    }

    @Override
    protected void onStartLoading() {
        // A cached list is delivered before any reload, so a restarted screen shows the old songs
        // until the new query completes.
        if (cachedSongs != null) {
            deliverResult(cachedSongs);
        }


        // The observer stays registered from the first start until reset, so changes made
        // while stopped are recorded for the next start.
        if (observer == null) {
            Handler mHandler = new Handler();
            observer = new MediaStoreObserver(mHandler);
            getContext().getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, observer);
        }


        // On the first start cachedSongs is null, so this always loads once; later starts load
        // only after a recorded change.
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
        ArrayList<Music> music = new ArrayList<>();
        // The query runs with whatever genreId and sortOrder the constructor got; on an exception
        // the empty list created above is returned.
        try {
            music = MediaQuery.queryGenreSongs(getContext(), sortOrder, genreId);
        } catch (Exception e) {
        }
        return music;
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
