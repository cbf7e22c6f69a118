package com.telvara.nplayer.items;

/**
 * An album of the media store, with the path of its art.
 */
public class Album {
    private long id;
    private String name;
    private String artist;
    private String albumArt;
    private int songCount;

    /**
     * The flag is false from every caller and read by none.
     */
    public Album(long id, String name, String artist, boolean flag, String albumArt, int songCount) {
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.albumArt = albumArt;
        this.songCount = songCount;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public int getSongCount() {
        return songCount;
    }
}
