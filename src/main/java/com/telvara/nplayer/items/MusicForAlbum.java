package com.telvara.nplayer.items;

/**
 * A song of an album's track list. The track number only orders the query that builds it.
 */
public class MusicForAlbum extends Music {

    public MusicForAlbum(long id, String title, String artist, long albumId, String albumName, long dateAdded, long duration, String path, int track) {
        super(id, title, artist, albumId, albumName, dateAdded, duration, path);
    }
}
