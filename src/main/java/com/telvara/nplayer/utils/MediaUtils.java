package com.telvara.nplayer.utils;

import android.database.Cursor;
import android.provider.MediaStore;

import com.telvara.nplayer.app.AppController;

public class MediaUtils {

    /**
     * The file path (MediaStore DATA) of the song with this _id, or null when the media store has
     * no such song or cannot be read.
     */
    public static String getSongPath(long songId) {
        String path = null;
        try {
            Cursor cursor = AppController.getInstance().getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.DATA},
                    MediaStore.Audio.Media._ID + "=?",
                    new String[]{String.valueOf(songId)},
                    null);
            if (cursor != null) {
                if (cursor.moveToFirst())
                    path = cursor.getString(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }
}
