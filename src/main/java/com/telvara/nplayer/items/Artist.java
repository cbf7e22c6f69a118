/*
 * Immutable artist record whose counts are fixed at construction; only getAlbums goes back to the
 * media store.
 */
package com.telvara.nplayer.items;

import com.telvara.nplayer.app.AppController;

import java.util.ArrayList;

import app.loader.MediaQuery;

/**
 * An artist of the media store.
 */
public class Artist {
    private long id;
    private String name;
    private int albumCount;
    private int songCount;

    public Artist(long id, String name, int albumCount, int songCount) {
        this.id = id;
        this.name = name;
        this.albumCount = albumCount;
        this.songCount = songCount;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAlbumCount() {
        return albumCount;
    }

    public int getSongCount() {
        return songCount;
    }

    /**
     * The artist's albums, read from the media store on each call.
     */
    public ArrayList<Album> getAlbums() {
        // Queries by this artist's id with the application as context, so AppController must
        // already have been created; the counts held in this object are not refreshed by this
        // call.
        return MediaQuery.queryAlbumsByArtist(AppController.getInstance(), id);
    }
}
