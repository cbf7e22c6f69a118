package com.telvara.nplayer.items;

/**
 * A playlist, of the app's own database or of the media store.
 */
public class Playlist {
    private int id;
    private String name;
    private long songCount;

    public Playlist(int id, String name, long songCount) {
        this.id = id;
        this.name = name;
        this.songCount = songCount;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getSongCount() {
        return songCount;
    }
}
