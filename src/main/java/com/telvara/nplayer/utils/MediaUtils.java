package com.telvara.nplayer.utils;

import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Music;

import app.loader.MediaQuery;

public class MediaUtils {

    /**
     * The file path of the song with this _id, or null when the media store has no such song.
     */
    public static String getSongPath(long songId) {
        Music song = MediaQuery.getSongById(AppController.getInstance(), songId);
        return song == null ? null : song.getPath();
    }
}
