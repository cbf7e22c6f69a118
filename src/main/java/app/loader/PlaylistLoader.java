/*
 * Keeps the last delivered genre list in cachedList and redelivers it on every start before
 * deciding whether to query again. A query is forced when no list is cached or the observer,
 * registered once on external audio media until onReset, has recorded a change through
 * onContentChanged.
 */
package app.loader;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.telvara.nplayer.items.GenreItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Loads genre items in sortOrder through MediaQuery, and reloads when audio media changes.
 */
public class PlaylistLoader extends BaseMediaLoader<Collection<GenreItem>> {

    /**
     * Set only in deliverResult; a non-null value both supplies the instant redelivery and
     * suppresses the reload when nothing has changed.
     */
    private List<GenreItem> cachedList;
    private PlaylistLoader.MediaStoreObserver observer;
    private String sortOrder;

    public PlaylistLoader(Context context, String sortOrder) {
        super(context);
        this.sortOrder = sortOrder;
    }

    @Override
    protected void onStartLoading() {
        if (cachedList != null) {
            deliverResult(cachedList);
        }

        if (observer == null) {
            Handler mHandler = new Handler();
            observer = new MediaStoreObserver(mHandler);
            getContext().getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, observer);
        }


        // takeContentChanged clears the recorded change as it reads it, so several media changes
        // before a start cause a single reload.
        if (takeContentChanged() || cachedList == null) {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(Collection<GenreItem> data) {
        cachedList = (ArrayList<GenreItem>) data;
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
    public Collection<GenreItem> loadInBackground() {
        ArrayList<GenreItem> list = new ArrayList<>();
        try {
            // Any exception from queryGenres leaves the empty list, which is delivered and cached
            // like a real result.
            list = MediaQuery.queryGenres(getContext(), sortOrder);
        } catch (Exception e) {
        }
        return list;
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
