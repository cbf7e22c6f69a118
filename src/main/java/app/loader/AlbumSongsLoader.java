/*
 * Loads the tracks of the album given by albumId, in sortOrder, and keeps the last list so a
 * restarted loader can show it at once. onStartLoading hands back that cached list and registers a
 * MediaStore observer once. It then forces a background query when nothing is cached or a change
 * was flagged. The observer turns any audio change into onContentChanged, and onReset removes it.
 */
package app.loader;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.telvara.nplayer.items.MusicForAlbum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AlbumSongsLoader extends BaseMediaLoader<Collection<MusicForAlbum>> {

    /**
     * Last list passed to deliverResult; it stays null until the first load delivers.
     */
    private List<MusicForAlbum> albumSongs;
    private MediaStoreObserver observer;
    private long albumId;
    private String sortOrder;

    public AlbumSongsLoader(Context context, long albumId,String sortOrder) {
        super(context);
        this.albumId = albumId;
        this.sortOrder = sortOrder;
    }

    @Override
    protected void onStartLoading() {
        if(albumSongs != null) {
            deliverResult(albumSongs);
        }

        if (observer == null) {
            Handler handler = new Handler();
            observer = new MediaStoreObserver(handler);
            // true also watches descendant URIs, so a change to any single track triggers onContentChanged().
            getContext().getContentResolver().registerContentObserver(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    true,
                    observer);
        }

        // takeContentChanged reads and clears the flag that onContentChanged sets while the loader
        // is stopped, so each flagged change causes one reload.
        if (takeContentChanged() || albumSongs == null) {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(Collection<MusicForAlbum> data) {
        // The cast needs an ArrayList; loadInBackground() always returns one.
        albumSongs = (ArrayList<MusicForAlbum>) data;

        super.deliverResult(data);
    }

    @Override
    protected void onReset() {
        if (observer != null) {
            getContext().getContentResolver().unregisterContentObserver(observer);
            // Clearing the field lets a later onStartLoading register a fresh observer.
            observer = null;
        }
    }

    @Override
    public Collection<MusicForAlbum> loadInBackground() {
        // Starting from an empty list means a failed query still delivers a non-null empty list.
        // That also keeps the next start from reloading unless content changed.
        ArrayList<MusicForAlbum> songs = new ArrayList<>();
        try {

            songs = MediaQuery.querySongsByAlbumWithTrack(getContext(),albumId,sortOrder);
        } catch(Exception e) {}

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
            // While started, onContentChanged forces a reload; while stopped, it only sets the
            // flag read in onStartLoading.
            onContentChanged();
        }
    }
}
