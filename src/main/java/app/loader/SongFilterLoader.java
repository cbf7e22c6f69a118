/*
 * Fetches the songs of one folder through MediaQuery.querySongsInFolder, passing folderPath and
 * sortOrder, on a background thread. The last result is cached in songs and redelivered whenever
 * loading starts again. One MediaStore observer per loader turns audio changes into reloads,
 * either at once while started or on the next start. onReset drops the observer.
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
 * Loads songs in folderPath in sortOrder and reloads on MediaStore audio changes.
 */
public class SongFilterLoader extends BaseMediaLoader<Collection<Music>> {

    /**
     * Cached result; written only by deliverResult.
     */
    private List<Music> songs;
    private MediaStoreObserver observer;
    private String folderPath;
    private String sortOrder;
    public SongFilterLoader(Context context, String folderPath, String sortOrder) {
        super(context);
        this.folderPath = folderPath;
        this.sortOrder = sortOrder;
    }

    @Override
    protected void onStartLoading() {
        if(songs != null) {
            // Redelivers the cache before any reload, so the listener sees the old list first.
            deliverResult(songs);
        }

        if (observer == null) {
            Handler handler = new Handler();
            observer = new MediaStoreObserver(handler);
            getContext().getContentResolver().registerContentObserver(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    true,
                    observer);
        }

        // Loads when no list is cached or a change was recorded while stopped; takeContentChanged
        // clears that record.
        if (takeContentChanged() || songs == null) {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(Collection<Music> data) {
        // The cast needs an ArrayList; loadInBackground() always returns one.
        songs = (ArrayList<Music>) data;

        // The base class forwards data only while started and hands the previous result to
        // notifyResult.
        super.deliverResult(data);
    }

    @Override
    protected void onReset() {
        if (observer != null) {
            getContext().getContentResolver().unregisterContentObserver(observer);
            // With the field null, the next onStartLoading registers a fresh observer.
            observer = null;
        }
    }

    @Override
    public Collection<Music> loadInBackground() {
        // On an exception the stack trace is printed and this empty list is returned instead.
        ArrayList<Music> songs = new ArrayList<>();
        try {

            songs = MediaQuery.querySongsInFolder(getContext(), folderPath, sortOrder);
        } catch(Exception e) {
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
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // onContentChanged reloads at once when started, otherwise it marks a change for
            // onStartLoading.
            onContentChanged();
        }
    }
}
