package com.telvara.nplayer.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Last.fm's answer to album.getinfo, as far as the tag editor reads it: the album's images.
 */
public class LastFmAlbum {
    private Album album;

    public Album getAlbum() {
        return album;
    }

    public static class Album {
        private List<Image> image;

        public List<Image> getImage() {
            return image;
        }
    }

    public static class Image {
        @SerializedName("#text")
        private String text;

        public String getText() {
            return text;
        }
    }
}
