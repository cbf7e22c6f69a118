package com.telvara.nplayer.items;

/**
 * A genre of the media store with the number of its songs.
 */
public class GenreItem {
    private long id;
    private String name;
    private int songCount;

    /**
     * The third argument is 0 from every caller and read by none.
     */
    public GenreItem(long id, String name, int unused, int songCount) {
        this.id = id;
        this.name = name;
        this.songCount = songCount;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSongCount() {
        return songCount;
    }
}
