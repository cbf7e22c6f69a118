package com.telvara.nplayer.items;

import java.util.ArrayList;

/**
 * The songs, albums and artists that match a search.
 */
public class SearchResult {
    private ArrayList<Music> songs;
    private ArrayList<Album> albums;
    private ArrayList<Artist> artists;

    public SearchResult(ArrayList<Music> songs, ArrayList<Album> albums, ArrayList<Artist> artists) {
        this.songs = songs;
        this.albums = albums;
        this.artists = artists;
    }

    public ArrayList<Music> getSongs() {
        return songs;
    }

    public ArrayList<Album> getAlbums() {
        return albums;
    }

    public ArrayList<Artist> getArtists() {
        return artists;
    }
}
