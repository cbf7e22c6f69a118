/*
 * Groups MediaStore music rows into one entry per parent folder and delivers them as an
 * ArtistListResult. loadInBackground queries external audio, and for each row either adds a new
 * Artist2 for the row's folder or appends a song to the one findFolder finds; the songs stored
 * carry only the row's album id. The result is cached through deliverResult, redelivered on each
 * start, and rebuilt when the observer on external audio records a change or nothing is cached.
 */
package app.loader;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Artist2;
import com.telvara.nplayer.items.ArtistListResult;
import com.telvara.nplayer.items.Music;

import java.io.File;

public class SongFolderLoader extends BaseMediaLoader<ArtistListResult> {

    /**
     * Holds the last delivered result; null means the next start must load.
     */
    private ArtistListResult cachedLibrary;
    private SongFolderLoader.MediaStoreObserver observer;

    public SongFolderLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        if (cachedLibrary != null) {
            deliverResult(cachedLibrary);
        }

        if (observer == null) {
            Handler mHandler = new Handler();
            observer = new MediaStoreObserver(mHandler);
            getContext().getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, observer);
        }


        if (takeContentChanged() || cachedLibrary == null) {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(ArtistListResult data) {
        cachedLibrary = data;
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
    public ArtistListResult loadInBackground() {
        ArtistListResult list = new ArtistListResult();
        try {
            final String[] projection = new String[]{
                    MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.ALBUM,
                    MediaStore.Audio.AudioColumns.ALBUM_ID, MediaStore.Audio.AudioColumns.DATE_ADDED, MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.DATA
            };

            // Music only, at least loadHideDuration() long.
            final String selection = MediaStore.Audio.AudioColumns.IS_MUSIC + "=1" + " AND " + MediaStore.Audio.AudioColumns.DURATION + ">=" + AppController.loadHideDuration();

            // Exclude non-music audio files
            Cursor cursor = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null);

            // A null cursor returns null instead of an empty result, so deliverResult caches null
            // and the next start loads again.
            if (null == cursor) {
                return null;
            }

            try {
                // Column indexes are looked up once before the loop rather than per row.
                int FOLDER_DATA_INDEX = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);

                int ALBUM_ID_INDEX = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);

                if (cursor.moveToFirst()) {
                    do {
                        // The per-row try means a row with a null DATA value, or whose path has no
                        // parent, is skipped and the remaining rows are still grouped.
                        try {
                            String data = cursor.getString(FOLDER_DATA_INDEX);
                            long album_id = cursor.getLong(ALBUM_ID_INDEX);
                            // Only the album id comes from the row; every other constructor
                            // argument is a fixed value.
                            Music song = new Music(0, "", "", album_id, "", 1, 0, "");
                            File file = new File(data);
                            File parent = file.getParentFile();
                            String folderName = parent.getName();
                            // The key is the folder's path, so "/a/Music/x.mp3" and
                            // "/b/Music/y.mp3" make two entries of the same name.
                            if(findFolder(parent.getPath(), list) == null){
                                // A new entry gets the folder name, the grandparent directory's
                                // path and the folder's own path; for "/sdcard/Music/a.mp3" these
                                // are "Music", "/sdcard" and "/sdcard/Music". A file directly
                                // under "/" has no grandparent, so getPath throws and the catch
                                // below skips the row.
                                Artist2 folder = new Artist2(folderName, file.getParentFile().getParentFile().getPath(), file.getParentFile().getPath());
                                folder.getSongs().add(song);
                                list.getArtists().add(folder);
                            } else {
                                // findFolder runs a second time here, so a row for an existing
                                // folder scans the list twice.
                                findFolder(parent.getPath(), list).getSongs().add(song);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                // The cursor is closed even when the loop throws, before the outer catch prints
                // the error.
                cursor.close();
            }
        } catch (Exception e) {
            // Errors outside the row loop are printed and whatever was grouped so far is returned.
            e.printStackTrace();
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

    /**
     * Linear search on the exact folder path. Returns null when nothing matches, and the
     * cost grows with the number of folders for every row.
     */
    public Artist2 findFolder(String folderPath, ArtistListResult list){
        Artist2 folder = null;
        for (int i = 0; i < list.getArtists().size(); i++) {
            folder = list.getArtists().get(i);
            if (folder.getFolderPath().equals(folderPath)) {
                return folder;
            }
        }
        return null;
    }
}
