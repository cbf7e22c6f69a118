/*
 * Builds a Music item for each readable MediaStore music row on external storage that meets the
 * duration threshold, in the order given by sortOrder, and caches the delivered list. When
 * AppController.getFileObserver() is true, starts redeliver the cache and reload only when nothing
 * is cached or the registered observer has recorded a change; when it is false, no observer is
 * registered by a start and every start forces a reload. onReset unregisters any observer.
 */
package app.loader;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Music;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Load List of Song from the Mediastore
 */

public class SongLoader extends BaseMediaLoader<Collection<Music>> {

    /**
     * Filled by deliverResult; with the observer setting on, a non-null value stops a start from
     * reloading.
     */
    private List<Music> cachedSongs;
    private SongLoader.MediaStoreObserver observer;
    private String sortOrder;

    public SongLoader(Context context, String sortOrder) {
        super(context);
        this.sortOrder = sortOrder;
    }

    @Override
    protected void onStartLoading() {
        if (cachedSongs != null) {
            deliverResult(cachedSongs);
        }

        // With the setting off, the loader registers no observer on the MediaStore, so it reloads
        // on every start instead of waiting for a recorded change.
        if(AppController.getFileObserver()){
            if (observer == null) {
                Handler mHandler = new Handler();
                observer = new MediaStoreObserver(mHandler);
                getContext().getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, observer);
            }
        } else
            forceLoad();


        // The setting is read again here; with it on, the first start always loads because
        // cachedSongs is still null.
        if ((AppController.getFileObserver()) && (takeContentChanged() || cachedSongs == null)) {
            forceLoad();
        }
    }

    @Override
    public Collection<Music> loadInBackground() {
        List<Music> songs = new ArrayList<>();
        try {
            final String[] projection = new String[]{
                    MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.ALBUM,
                    MediaStore.Audio.AudioColumns.ALBUM_ID, MediaStore.Audio.AudioColumns.DATE_ADDED, MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.DATA
            };

            // Music only, at least loadHideDuration() long; the ordering is sortOrder, taken
            // unchanged from the constructor.
            final String selection = MediaStore.Audio.AudioColumns.IS_MUSIC + "=1" + " AND " + MediaStore.Audio.AudioColumns.DURATION + ">=" + AppController.loadHideDuration();

            // Exclude non-music audio files
            Cursor cursor = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sortOrder);

            // A null cursor yields an empty list rather than null, so deliverResult caches an
            // empty list and later starts with the observer on do not reload until a change is
            // recorded.
            if (null == cursor) {
                return new ArrayList<>();
            }

            try {
                // Indexes are resolved once by column name, so the projection order above does not
                // matter.
                int TITLE_INDEX = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int _ID_INDEX = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int ARTIST_INDEX = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int FOLDER_DATA_INDEX = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                int ALBUM_ID_INDEX = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                int ALBUM_NAME_INDEX = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                int DATE_ADDED_INDEX = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATE_ADDED);
                int DURATION_INDEX = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION);

                if (cursor.moveToFirst()) {
                    do {
                        // A row that fails to read or build is dropped silently, and the loop goes
                        // on with the next row.
                        try {
                            long id = cursor.getLong(_ID_INDEX);
                            String title = cursor.getString(TITLE_INDEX);
                            String artist = cursor.getString(ARTIST_INDEX);
                            String data = cursor.getString(FOLDER_DATA_INDEX);
                            long album_id = cursor.getLong(ALBUM_ID_INDEX);
                            String album_name = cursor.getString(ALBUM_NAME_INDEX);
                            long date_added = cursor.getLong(DATE_ADDED_INDEX);
                            long duration = cursor.getLong(DURATION_INDEX);
                            Music song = new Music(id,  title, artist, album_id ,album_name, date_added, duration, data);
                            songs.add(song);
                        } catch (Exception e) {
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                // Closing in finally releases the cursor even if moving through it throws.
                cursor.close();
            }
        } catch (Exception e) {
            // Errors outside the row loop are printed and the songs read so far are returned.
            e.printStackTrace();
        }
        return songs;
    }

    @Override
    public void deliverResult(Collection<Music> data) {
        // The cast holds for lists built here, since loadInBackground only returns ArrayList
        // instances.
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
