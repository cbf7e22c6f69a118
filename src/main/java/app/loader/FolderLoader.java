package app.loader;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import app.utils.MusicFolderComparator;

import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.items.MusicFolder;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Load Folder containing Songs
 */

public class FolderLoader extends BaseMediaLoader<LoadResult<List<MusicFolder>>> {

    /**
     * Last delivered result, replayed on each start so the view has data before any reload
     * finishes.
     */
    private LoadResult<List<MusicFolder>> cachedResult;
    private FolderLoader.MediaStoreObserver observer;
    private File directory;

    public FolderLoader(Context context, File dir) {
        super(context);
        directory = dir;
    }

    @Override
    protected void onStartLoading() {
        if (cachedResult != null) {
            deliverResult(cachedResult);
        }

        // Registered on the first start and removed in onReset. new Handler() binds
        // callbacks to the calling thread's Looper, so this must run on a thread that has one.
        if (observer == null) {
            Handler mHandler = new Handler();
            observer = new MediaStoreObserver(mHandler);
            getContext().getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, observer);
        }


        // takeContentChanged also clears the pending-change flag, so one media change causes only
        // one reload.
        if (takeContentChanged() || cachedResult == null) {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(LoadResult<List<MusicFolder>> data) {
        // Cached before it is passed on, so the next start replays exactly what was last
        // delivered.
        cachedResult = data;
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
    public LoadResult<List<MusicFolder>> loadInBackground() {
        LoadResult<List<MusicFolder>> result = new LoadResult<>();
        List<MusicFolder> dataSources = new ArrayList<>();
        try {
            // listFiles returns null for a missing or unreadable directory. The null fails at
            // listFile.length and falls to the outer catch with an empty list.
            File listFile[] = directory.listFiles(new AudioFilter());
            dataSources.clear();
            for (int i = 0; i < listFile.length; i++) {
                String name = listFile[i].getName();
                boolean isDirectory = listFile[i].isDirectory();

                // For a folder this counts every qualifying entry below it. For a file it counts
                // the entry with the file's own path. A count of zero drops the entry.
                int count = countMusicUnder(listFile[i].getAbsolutePath());
                if (isDirectory) {
                    // Folder entries carry -1 ids and empty album, artist and path fields. Only
                    // the name, the flag and the count are meaningful.
                    MusicFolder folder = new MusicFolder(-1, name, name, "", -1, "", isDirectory, count, "");
                    if (count != 0)
                        dataSources.add(folder);
                } else if (count != 0) {
                    // A failed lookup skips only this file, and the listing continues.
                    try {
                        Music s = MediaQuery.findSongByPath(listFile[i].getPath(), getContext());
                        String albumName = s.getAlbum();
                        long songId = s.getId();
                        String artist = s.getArtist();
                        long albumID = s.getAlbumId();
                        String dir = s.getPath();
                        MusicFolder music = new MusicFolder(songId, name, albumName, artist, albumID, dir, isDirectory, count, s.getTitle());
                        if (count != 0)
                            dataSources.add(music);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The list is sorted only when the whole loop succeeds. An exception earlier returns
            // the entries gathered so far, unsorted.
            Collections.sort(dataSources, new MusicFolderComparator());
            result.setLoaded(true);
        }catch (Exception e){
            result.setLoaded(false);
        }
        result.setData(dataSources);
        return result;
    }

    /**
     * Both onChange variants end in onContentChanged. That reloads while the loader is started and
     * otherwise marks it changed for the next start.
     */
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

    public class AudioFilter implements FileFilter {

        private String[] extension = {".aac", ".mp3", ".wav", ".ogg", ".3gp", ".mp4", ".m4a", ".flac"};

        @Override
        public boolean accept(File pathname) {
            // Visible files and folders pass; anything else only with an audio extension
            if (!pathname.isDirectory() && !pathname.isFile() || pathname.isHidden()) {
                for (String anExtension : extension) {
                    if (pathname.getName().toLowerCase().endsWith(anExtension)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
    }

    // Number of music entries in the MediaStore below the given folder, or at the given file
    private int countMusicUnder(String path) {
        String where = MediaStore.Audio.Media.IS_MUSIC + "=1" +" AND " + MediaStore.Audio.AudioColumns.DURATION + ">=" + AppController.loadHideDuration()
                + " AND " + MediaStore.Audio.Media.DATA + " like ?";
        // The folder "/sdcard/Music" binds as "/sdcard/Music/%", which matches every DATA value
        // inside it but not "/sdcard/Music2"; a file binds as its own path.
        String[] selectionArgs = { new File(path).isDirectory() ? path + "/%" : path };
        String[] columns = { MediaStore.Audio.Media.DATA };

        Cursor cursor = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, where, selectionArgs, null);
        try {
            return cursor.getCount();
        }
        finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

}
