/*
 * Wraps one folder list; getArtists returns the live list itself, so callers change it directly.
 */
package com.telvara.nplayer.items;

import java.util.ArrayList;
import java.util.List;

/**
 * The folders that SongFolderLoader collects.
 */
public class ArtistListResult {
    private List<Artist2> artists = new ArrayList<>();

    public List<Artist2> getArtists() {
        return artists;
    }
}
