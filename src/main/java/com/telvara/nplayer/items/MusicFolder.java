package com.telvara.nplayer.items;

import android.net.Uri;

/**
 * One row of the folder browser: a sub-folder (ids -1, empty path) or a song file in it.
 */
public class MusicFolder {
    private long songId;
    private String name;
    private String albumName;
    private String artist;
    private long albumId;
    private String path;
    private boolean isFolder;
    private int songCount;
    private String title;

    public MusicFolder(long songId, String name, String albumName, String artist, long albumId, String path, boolean isFolder, int songCount, String title) {
        this.songId = songId;
        this.name = name;
        this.albumName = albumName;
        this.artist = artist;
        this.albumId = albumId;
        this.path = path;
        this.isFolder = isFolder;
        this.songCount = songCount;
        this.title = title;
    }

    public long getSongId() {
        return songId;
    }

    /**
     * The file or folder name.
     */
    public String getName() {
        return name;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getArtist() {
        return artist;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getPath() {
        return path;
    }

    public boolean isFolder() {
        return isFolder;
    }

    public int getSongCount() {
        return songCount;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The song's file as a Uri; the tag editors are handed its text and open it as a path.
     */
    public Uri getSongUri() {
        return Uri.parse(path);
    }
}
