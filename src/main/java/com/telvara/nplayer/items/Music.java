package com.telvara.nplayer.items;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song of the media store. Parcelable, so it travels in intents to the player service.
 */
public class Music implements Parcelable {
    private long id;
    private String title;
    private String artist;
    private long albumId;
    private String albumName;
    private long dateAdded;
    private long duration;
    private String path;

    public Music() {
    }

    public Music(long id, String title, String artist, long albumId, String albumName, long dateAdded, long duration, String path) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.albumId = albumId;
        this.albumName = albumName;
        this.dateAdded = dateAdded;
        this.duration = duration;
        this.path = path;
    }

    protected Music(Parcel in) {
        this(in.readLong(), in.readString(), in.readString(), in.readLong(), in.readString(), in.readLong(), in.readLong(), in.readString());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbum() {
        return albumName;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    /**
     * In milliseconds, as the media store keeps it.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * The file path (the media store's DATA column).
     */
    public String getPath() {
        return path;
    }

    /**
     * The song's file as a Uri; the tag editors are handed its text and open it as a path.
     */
    public Uri getSongUri() {
        return Uri.parse(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeLong(albumId);
        dest.writeString(albumName);
        dest.writeLong(dateAdded);
        dest.writeLong(duration);
        dest.writeString(path);
    }

    public static final Creator<Music> CREATOR = new Creator<Music>() {
        @Override
        public Music createFromParcel(Parcel in) {
            return new Music(in);
        }

        @Override
        public Music[] newArray(int size) {
            return new Music[size];
        }
    };
}
