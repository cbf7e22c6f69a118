/*
 * Stand-in for the phone's media store (the MediaProvider behind the "media" authority), which
 * Robolectric does not have. A ContentProvider over SQLite that answers the MediaStore URIs the
 * app uses: audio media, albums, artists (and an artist's albums), genres and their members,
 * playlists and their members (with MediaStore.Audio.Playlists.Members.moveItem), album art and
 * images. scanFile does the media scanner's part (MediaScannerConnection reaches it through call):
 * it reads an audio file's tags with jaudiotagger and puts the file into the store, or records an
 * image file as an image. Runs and tests register it with Robolectric for the authority
 * MediaStore.AUTHORITY.
 */
package com.telvara.nplayer.stubs;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers the media-store URIs of the external volume from an SQLite database. MATCHER maps each
 * path to a ROUTES row: the row's view serves queries, its table takes writes, and its id column
 * is bound to the number in the path. Writes to audio rows turn artist, album and genre names into
 * ids in their own tables. scanFile reads a file's tags with jaudiotagger and inserts or refreshes
 * its row through the content resolver, storing embedded cover art as album art. Only external/
 * paths are routed, so a URI under internal/ throws IllegalArgumentException here, while the
 * platform's media provider serves that volume too.
 */
public class MediaStoreProvider extends ContentProvider {

    /** Per path under content://media/external/: the view queries read, the table writes change,
     * and the column that the number in the path (its fourth segment) picks. */
    private static final String[][] ROUTES = {
            {"audio/media", "audio", "audio", null},
            {"audio/media/#", "audio", "audio", "_id"},
            {"audio/albums", "album_info", null, null},
            {"audio/albums/#", "album_info", null, "_id"},
            {"audio/artists", "artist_info", null, null},
            {"audio/artists/#", "artist_info", null, "_id"},
            {"audio/artists/#/albums", "artist_albums", null, "artist_id"},
            {"audio/genres", "genre_info", null, null},
            {"audio/genres/#", "genre_info", null, "_id"},
            {"audio/genres/#/members", "genre_members", null, "genre_id"},
            {"audio/playlists", "playlists", "playlists", null},
            {"audio/playlists/#", "playlists", "playlists", "_id"},
            {"audio/playlists/#/members", "playlist_members", "audio_playlists_map", "playlist_id"},
            {"audio/playlists/#/members/#", null, null, null},
            {"audio/albumart", "album_art", "album_art", null},
            {"audio/albumart/#", "album_art", "album_art", "album_id"},
            {"images/media", "images", "images", null},
            {"images/media/#", "images", "images", "_id"},
    };
    private static final int MOVE_MEMBER = 13;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < ROUTES.length; i++) {
            MATCHER.addURI(MediaStore.AUTHORITY, "external/" + ROUTES[i][0], i);
        }
    }

    private static final String[] SCHEMA = {
            "CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                    + " _display_name TEXT, _size INTEGER, title TEXT, artist TEXT, artist_id INTEGER,"
                    + " album TEXT, album_id INTEGER, album_artist TEXT, genre TEXT, genre_id INTEGER,"
                    + " year INTEGER, track INTEGER, duration INTEGER, date_added INTEGER,"
                    + " date_modified INTEGER, is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0,"
                    + " is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0,"
                    + " is_podcast INTEGER DEFAULT 0)",
            "CREATE TABLE artists (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT UNIQUE)",
            "CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT, album_artist TEXT,"
                    + " UNIQUE (album, album_artist))",
            "CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)",
            "CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT,"
                    + " date_added INTEGER, date_modified INTEGER)",
            "CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " audio_id INTEGER, playlist_id INTEGER, play_order INTEGER)",
            "CREATE TABLE album_art (album_id INTEGER PRIMARY KEY ON CONFLICT REPLACE, _data TEXT)",
            "CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                    + " _display_name TEXT, _size INTEGER, mime_type TEXT, date_added INTEGER,"
                    + " date_modified INTEGER)",
            "CREATE TRIGGER audio_cleanup DELETE ON audio BEGIN"
                    + " DELETE FROM audio_playlists_map WHERE audio_id = old._id; END",
            "CREATE TRIGGER playlists_cleanup DELETE ON playlists BEGIN"
                    + " DELETE FROM audio_playlists_map WHERE playlist_id = old._id; END",
            "CREATE VIEW album_info AS SELECT albums._id AS _id, albums._id AS album_id,"
                    + " albums.album AS album, lower(albums.album) AS album_key,"
                    + " COALESCE(NULLIF(albums.album_artist, ''), MAX(audio.artist)) AS artist,"
                    + " COUNT(*) AS numsongs, MIN(audio.year) AS minyear, MAX(audio.year) AS maxyear,"
                    + " album_art._data AS album_art FROM albums JOIN audio ON audio.album_id = albums._id"
                    + " LEFT JOIN album_art ON album_art.album_id = albums._id GROUP BY albums._id",
            "CREATE VIEW artist_info AS SELECT artists._id AS _id, artists.artist AS artist,"
                    + " lower(artists.artist) AS artist_key,"
                    + " COUNT(DISTINCT audio.album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                    + " FROM artists JOIN audio ON audio.artist_id = artists._id GROUP BY artists._id",
            "CREATE VIEW artist_albums AS SELECT album_info.*, audio.artist_id AS artist_id,"
                    + " COUNT(*) AS numsongs_by_artist FROM album_info"
                    + " JOIN audio ON audio.album_id = album_info._id GROUP BY album_info._id, audio.artist_id",
            "CREATE VIEW genre_info AS SELECT DISTINCT genres._id AS _id, genres.name AS name"
                    + " FROM genres JOIN audio ON audio.genre_id = genres._id",
            "CREATE VIEW genre_members AS SELECT *, _id AS audio_id FROM audio",
            "CREATE VIEW playlist_members AS SELECT m._id AS _id, m.audio_id AS audio_id,"
                    + " m.playlist_id AS playlist_id, m.play_order AS play_order, a._data AS _data,"
                    + " a.title AS title, a.artist AS artist, a.artist_id AS artist_id, a.album AS album,"
                    + " a.album_id AS album_id, a.duration AS duration, a.track AS track,"
                    + " a.date_added AS date_added, a.is_music AS is_music"
                    + " FROM audio_playlists_map m JOIN audio a ON a._id = m.audio_id",
    };

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null name gives an in-memory database, so each provider starts with an empty store and
        // nothing outlives the process, unlike the platform's media store, which keeps its
        // database on the device.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String statement : SCHEMA) {
                    db.execSQL(statement);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] route = route(uri);
        if (sortOrder == null && "playlist_members".equals(route[1])) {
            sortOrder = MediaStore.Audio.Playlists.Members.DEFAULT_SORT_ORDER;
        }
        String sql = SQLiteQueryBuilder.buildQueryString(false, route[1], projection,
                where(route, selection), null, null, sortOrder, null);
        Cursor cursor = helper.getReadableDatabase().rawQuery(sql, args(uri, route, selectionArgs));
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Always null in this stub, so ContentResolver.getType gives nothing for media URIs; the
        // platform's media provider returns a MIME type for them.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] route = route(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues(values);
        if (route[3] != null) {
            row.put(route[3], uri.getPathSegments().get(3));
        }
        if (("audio".equals(route[2]) || "playlists".equals(route[2]) || "images".equals(route[2]))
                && !row.containsKey("date_added")) {
            row.put("date_added", System.currentTimeMillis() / 1000);
        }
        resolveIds(db, table(route), row);
        long id = db.insertOrThrow(table(route), null, row);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] route = route(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        if (MATCHER.match(uri) == MOVE_MEMBER && "true".equals(uri.getQueryParameter("move"))) {
            List<String> segments = uri.getPathSegments();
            count = move(db, segments.get(3), Integer.parseInt(segments.get(5)),
                    values.getAsInteger(MediaStore.Audio.Playlists.Members.PLAY_ORDER));
        } else {
            ContentValues row = new ContentValues(values);
            resolveIds(db, table(route), row);
            count = db.update(table(route), row, where(route, selection), args(uri, route, selectionArgs));
        }
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] route = route(uri);
        int count = helper.getWritableDatabase().delete(table(route), where(route, selection),
                args(uri, route, selectionArgs));
        notifyChange(uri);
        return count;
    }

    /** Album art (albumart/ID) opens the image file stored for the album. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only album-art URIs open here, and always read-only whatever the mode asks; the
        // platform's media provider also opens audio and image files by their URIs and honours
        // write modes for them.
        String[] route = route(uri);
        String path = null;
        if ("album_art".equals(route[2]) && route[3] != null) {
            try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
                path = cursor.moveToFirst() ? cursor.getString(0) : null;
            }
        }
        if (path == null) {
            throw new FileNotFoundException("No file for " + uri);
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /**
     * MediaStore.scanFile's call (MediaScannerConnection uses it from Android 10 on): "scan_file"
     * with the file's path, answered with the song's URI as EXTRA_STREAM.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) {
            // Any other method gets ContentProvider's default null here, while the platform's
            // media provider answers several call methods.
            return super.call(method, arg, extras);
        }
        Bundle result = new Bundle();
        try {
            result.putParcelable(Intent.EXTRA_STREAM, scanFile(getContext(), new File(arg)));
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot scan " + arg, e);
        }
        return result;
    }

    /**
     * The media scanner's work for one file: reads its tags and puts it into the media store, or
     * refreshes the row that already has its path. Embedded cover art becomes the album's art when
     * the album has none yet. Returns the song's content URI. An image file (by its name's type)
     * becomes a MediaStore.Images row instead, and its URI is returned.
     */
    public static Uri scanFile(Context context, File file) throws Exception {
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        if (mime != null && mime.startsWith("image/")) {
            ContentValues image = new ContentValues();
            image.put(MediaStore.Images.Media.DATA, file.getPath());
            image.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            image.put(MediaStore.Images.Media.SIZE, file.length());
            image.put(MediaStore.Images.Media.MIME_TYPE, mime);
            image.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
            return record(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        }
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTag();
        String name = file.getName();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Audio.Media.SIZE, file.length());
        values.put(MediaStore.Audio.Media.TITLE, text(tag, FieldKey.TITLE, name.replaceFirst("\\.[^.]*$", "")));
        values.put(MediaStore.Audio.Media.ARTIST, text(tag, FieldKey.ARTIST, MediaStore.UNKNOWN_STRING));
        values.put(MediaStore.Audio.Media.ALBUM, text(tag, FieldKey.ALBUM, file.getParentFile().getName()));
        values.put(MediaStore.Audio.Media.ALBUM_ARTIST, text(tag, FieldKey.ALBUM_ARTIST, ""));
        values.put(MediaStore.Audio.Media.GENRE, text(tag, FieldKey.GENRE, null));
        values.put(MediaStore.Audio.Media.YEAR, number(tag, FieldKey.YEAR));
        values.put(MediaStore.Audio.Media.TRACK, number(tag, FieldKey.DISC_NO) * 1000 + number(tag, FieldKey.TRACK));
        values.put(MediaStore.Audio.Media.DURATION, Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000));
        values.put(MediaStore.Audio.Media.DATE_MODIFIED, file.lastModified() / 1000);

        ContentResolver resolver = context.getContentResolver();
        Uri song = record(resolver, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        long albumId;
        try (Cursor cursor = resolver.query(song, new String[]{"album_id"}, null, null, null)) {
            cursor.moveToFirst();
            albumId = cursor.getLong(0);
        }
        Artwork artwork = tag == null ? null : tag.getFirstArtwork();
        Uri art = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
        try (Cursor cursor = resolver.query(art, null, null, null, null)) {
            if (artwork == null || cursor.getCount() > 0) {
                return song;
            }
        }
        File image = new File(context.getFilesDir(), "albumthumbs/" + albumId);
        image.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(image)) {
            out.write(artwork.getBinaryData());
        }
        ContentValues row = new ContentValues();
        row.put("album_id", albumId);
        row.put("_data", image.getPath());
        resolver.insert(art, row);
        return song;
    }

    /** Inserts the row of the file's path (_data), or updates the row that already has it. */
    private static Uri record(ContentResolver resolver, Uri table, ContentValues values) {
        try (Cursor cursor = resolver.query(table, new String[]{"_id"}, "_data=?",
                new String[]{values.getAsString("_data")}, null)) {
            if (cursor.moveToFirst()) {
                Uri row = ContentUris.withAppendedId(table, cursor.getLong(0));
                resolver.update(row, values, null, null);
                return row;
            }
        }
        return resolver.insert(table, values);
    }

    private static String text(Tag tag, FieldKey key, String fallback) {
        String value = tag == null ? "" : tag.getFirst(key).trim();
        return value.isEmpty() ? fallback : value;
    }

    private static int number(Tag tag, FieldKey key) {
        String value = text(tag, key, "").replaceFirst("^(\\d*).*$", "$1");
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static String[] route(Uri uri) {
        int match = MATCHER.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return ROUTES[match];
    }

    private static String table(String[] route) {
        if (route[2] == null) {
            throw new UnsupportedOperationException("Read-only: " + route[0]);
        }
        return route[2];
    }

    private static String where(String[] route, String selection) {
        if (route[3] == null) {
            return selection;
        }
        return route[3] + "=?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
    }

    private static String[] args(Uri uri, String[] route, String[] selectionArgs) {
        if (route[3] == null) {
            return selectionArgs;
        }
        List<String> args = new ArrayList<>();
        args.add(uri.getPathSegments().get(3));
        if (selectionArgs != null) {
            Collections.addAll(args, selectionArgs);
        }
        return args.toArray(new String[0]);
    }

    /** A song's artist, album (with its album artist) and genre get the ids of their rows. */
    private static void resolveIds(SQLiteDatabase db, String table, ContentValues row) {
        if (!"audio".equals(table)) {
            return;
        }
        if (row.containsKey("artist")) {
            row.put("artist_id", key(db, "artists", "artist", row.getAsString("artist"), null, null));
        }
        if (row.containsKey("album")) {
            String albumArtist = row.getAsString("album_artist");
            row.put("album_id", key(db, "albums", "album", row.getAsString("album"),
                    "album_artist", albumArtist == null ? "" : albumArtist));
        }
        if (row.getAsString("genre") != null) {
            row.put("genre_id", key(db, "genres", "name", row.getAsString("genre"), null, null));
        }
    }

    private static long key(SQLiteDatabase db, String table, String column, String value, String column2, String value2) {
        ContentValues row = new ContentValues();
        row.put(column, value);
        String where = column + "=?";
        String[] args = {value};
        if (column2 != null) {
            row.put(column2, value2);
            where += " AND " + column2 + "=?";
            args = new String[]{value, value2};
        }
        db.insertWithOnConflict(table, null, row, SQLiteDatabase.CONFLICT_IGNORE);
        return DatabaseUtils.longForQuery(db, "SELECT _id FROM " + table + " WHERE " + where, args);
    }

    /** Moves the playlist entry at position from to position to and numbers the entries again. */
    private static int move(SQLiteDatabase db, String playlistId, int from, int to) {
        List<Long> entries = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT _id FROM audio_playlists_map WHERE playlist_id=?"
                + " ORDER BY play_order", new String[]{playlistId})) {
            while (cursor.moveToNext()) {
                entries.add(cursor.getLong(0));
            }
        }
        if (from < 0 || to < 0 || from >= entries.size() || to >= entries.size()) {
            return 0;
        }
        entries.add(to, entries.remove(from));
        for (int i = 0; i < entries.size(); i++) {
            ContentValues row = new ContentValues();
            row.put("play_order", i);
            db.update("audio_playlists_map", row, "_id=?", new String[]{String.valueOf(entries.get(i))});
        }
        return 1;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
