/*
 * Queries artists through MediaQuery.queryArtists on a background thread and caches the list in
 * the artists field. onStartLoading redelivers that list before deciding whether to reload. A
 * reload runs when no list is cached yet or when the observer flagged a MediaStore change while
 * the loader was stopped. onReset unregisters the observer.
 */
package app.loader;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.telvara.nplayer.items.Artist;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Loads artist entries in sortOrder and reloads on MediaStore audio changes.
 */
public class ArtistSongsLoader extends BaseMediaLoader<Collection<Artist>> {

    /**
     * Set only in deliverResult; null until the first result arrives.
     */
    private List<Artist> artists;
    private MediaStoreObserver observer;
    private String sortOrder;
    public ArtistSongsLoader(Context context, String sortOrder) {
        super(context);
        this.sortOrder = sortOrder;
    }

    @Override
    protected void onStartLoading() {
        if(artists != null) {
            deliverResult(artists);
        }

        if (observer == null) {
            // The Handler uses the calling thread's Looper, so onStartLoading() must run on a thread that has
            // one.
            Handler handler = new Handler();
            observer = new MediaStoreObserver(handler);
            getContext().getContentResolver().registerContentObserver(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    true,
                    observer);
        }

        // takeContentChanged also clears the pending-change flag, so one change leads to one
        // forced load.
        if (takeContentChanged() || artists == null) {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(Collection<Artist> data) {
        // The cast needs an ArrayList; loadInBackground() always returns one.
        artists = (ArrayList<Artist>) data;

        // BaseMediaLoader.deliverResult forwards data only while started and passes the replaced
        // result to notifyResult.
        super.deliverResult(data);
    }

    @Override
    protected void onReset() {
        if (observer != null) {
            getContext().getContentResolver().unregisterContentObserver(observer);
            // Resetting the field to null makes the next onStartLoading register again.
            observer = null;
        }
    }

    @Override
    public Collection<Artist> loadInBackground() {
        // This local shadows the artists field; the field changes only through deliverResult.
        ArrayList<Artist> artists = new ArrayList<>();
        try {
            artists = MediaQuery.queryArtists(getContext(),sortOrder);
        } catch(Exception e) {}

        return artists;
    }

    class MediaStoreObserver extends ContentObserver {
        public MediaStoreObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Forwards with a null Uri so both overloads share a single path.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            onContentChanged();
        }
    }
}
