package com.telvara.nplayer.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Music;

import java.io.File;
import java.util.List;
import java.util.Locale;

import app.loader.MediaQuery;

public class MusicUtils {

    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    /**
     * The media store's album-art URI for an album id, e.g. content://media/external/audio/albumart/7.
     */
    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
    }

    /**
     * The album-art file the media store keeps for this album (ALBUM_ART), or "" or null when it
     * has none.
     */
    public static String getAlbumArtPath(long albumId) {
        return MediaQuery.getAlbumArtPath(AppController.getInstance(), albumId);
    }

    /**
     * The album id of the song with this _id, or -1 when the media store has no such song.
     */
    public static long getAlbumId(long songId) {
        Music song = MediaQuery.getSongById(AppController.getInstance(), songId);
        return song == null ? -1 : song.getAlbumId();
    }

    /**
     * Milliseconds as mm:ss, or h:mm:ss from one hour on. Example: 225000 gives "03:45".
     */
    public static String formatDuration(long ms) {
        long seconds = ms / 1000;
        if (seconds >= 3600)
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The fast-scroll label of a name: its first letter in upper case, or "#" when it starts with
     * anything else. A null name throws; the callers then show "#".
     */
    public static String getSectionLetter(String name) {
        String trimmed = name.trim();
        if (trimmed.isEmpty() || !Character.isLetter(trimmed.charAt(0)))
            return "#";
        return trimmed.substring(0, 1).toUpperCase(Locale.getDefault());
    }

    /**
     * Deletes each song's file and then its media store row; only the id of each Music is read.
     * A song whose file can't be deleted keeps its row. When any song went, a snackbar on
     * snackbarRoot says so.
     */
    public static void deleteSongs(Context context, View snackbarRoot, List<Music> songs) {
        int deleted = 0;
        for (Music song : songs) {
            try {
                String path = MediaUtils.getSongPath(song.getId());
                if (path == null)
                    continue;
                File file = new File(path);
                if (file.delete() || !file.exists()) {
                    context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(song.getId())});
                    deleted++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (deleted > 0 && snackbarRoot != null)
            Snackbar.make(snackbarRoot, R.string.remove_success, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Makes the song the phone's default ringtone and marks it as a ringtone in the media store.
     * From API 23 this needs the WRITE_SETTINGS grant, which the callers check first.
     */
    public static void setAsRingtone(Context context, int songId) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId);
        try {
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.IS_RINGTONE, 1);
            context.getContentResolver().update(uri, values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
