/*
 * Fetches the songs of one artist through MediaQuery.querySongsByArtist, passing artistName and
 * sortOrder, off the main thread. The last delivered list is cached and redelivered on each start.
 * A background load is forced when nothing is cached or the MediaStore observer reported a change.
 * The observer lives from the first onStartLoading until onReset unregisters it.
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
 * Loads the songs of artistName in sortOrder and reloads when MediaStore audio changes.
 */
public class SongSearchLoader extends BaseMediaLoader<Collection<Music>> {

    /**
     * Last delivered result; null before the first load completes.
     */
    private List<Music> songs;
    private MediaStoreObserver observer;
    private String artistName;
    private String sortOrder;
    public SongSearchLoader(Context context, String artistName, String sortOrder) {
        super(context);
        this.artistName = artistName;
        this.sortOrder = sortOrder;
    }

    @Override
    protected void onStartLoading() {
        if(songs != null) {
            // The listener gets the cached list immediately; the checks below may still trigger a
            // fresh query.
            deliverResult(songs);
        }

        if (observer == null) {
            Handler handler = new Handler();
            observer = new MediaStoreObserver(handler);
            // Descendant URIs are included, so edits to single tracks also trigger onContentChanged().
            getContext().getContentResolver().registerContentObserver(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    true,
                    observer);
        }

        // Example: first start, songs is null, so one load runs; a later start with nothing
        // changed only redelivers.
        if (takeContentChanged() || songs == null) {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(Collection<Music> data) {
        // The cast needs an ArrayList; loadInBackground() always returns one.
        songs = (ArrayList<Music>) data;

        // BaseMediaLoader passes data on only while started and gives the replaced result to
        // notifyResult.
        super.deliverResult(data);
    }

    @Override
    protected void onReset() {
        if (observer != null) {
            getContext().getContentResolver().unregisterContentObserver(observer);
            // Cleared so a later start registers again instead of skipping registration.
            observer = null;
        }
    }

    @Override
    public Collection<Music> loadInBackground() {
        // Any exception from the query leaves this empty list as the result.
        ArrayList<Music> songs = new ArrayList<>();
        try {

            songs = MediaQuery.querySongsByArtist(getContext(),artistName, sortOrder);
        } catch(Exception e) {}

        return songs;
    }

    class MediaStoreObserver extends ContentObserver {
        public MediaStoreObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // The null Uri is ignored; both overloads end in onContentChanged.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            onContentChanged();
        }
    }
}
