/*
 * Reads the device's audio library from Android's MediaStore through the ContentResolver and turns
 * each row into the app's Album, Artist, GenreItem, Music or MusicForAlbum objects. Every method
 * is static and keeps no state, so calls can come in any order. Each method builds a projection
 * and a selection, runs one query, copies the rows it wants and closes the cursor; queryGenres
 * also runs one more query per genre through countGenreMembers. Exceptions are caught and printed
 * inside each query method, which then returns what it had gathered: a possibly partial list,
 * null, 0, -1 or an empty string. search combines three private searches into one SearchResult,
 * and querySongsMinDuration and findSongByPath both apply a minimum duration read from
 * AppController.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Album;
import com.telvara.nplayer.items.Artist;
import com.telvara.nplayer.items.GenreItem;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.items.MusicForAlbum;
import com.telvara.nplayer.items.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers; being abstract keeps it from being instantiated directly.
 */
public abstract class MediaQuery {



    /**
     * Lists every album row, one Album per row. The caller's sort string goes straight through as
     * the ORDER BY clause, and null leaves the order to the provider. The track count comes from
     * NUMBER_OF_SONGS, and the fourth Album argument is always false here.
     */
    public static ArrayList<Album> queryAlbums(Context context, String sort) {

        // The list is created before the try so that it can still be returned, empty or partly
        // filled, when any later step throws.
        ArrayList<Album> albums = new ArrayList<>();

        try {
            // Only these five columns are fetched. Any column read below must also appear here, or
            // getColumnIndex returns -1 and the read for that column fails.
            String[] columns = new String[]{
                    MediaStore.Audio.Albums.ALBUM,
                    MediaStore.Audio.Albums._ID,
                    MediaStore.Audio.Albums.ARTIST,
                    MediaStore.Audio.Albums.NUMBER_OF_SONGS,
                    MediaStore.Audio.Albums.ALBUM_ART
            };

            // No selection or arguments are given, so every album row comes back. The query runs
            // on the caller's thread and blocks until the provider answers.
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    columns,
                    null,
                    null,
                    sort);
            try {
                // Column indices are resolved by name once, before the loop, and reused for every
                // row, so the order of the projection above does not matter.
                int albumNameCol = cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM);
                int albumCol = cursor.getColumnIndex(BaseColumns._ID);
                int artistNameCol = cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ARTIST);
                int numberOfTrackCol = cursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS);
                int albumArtCol = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);

                // moveToFirst returns false on an empty result, so a library with no albums goes
                // straight to returning the empty list; otherwise the do-while visits each row
                // exactly once.
                if (cursor != null && cursor.moveToFirst()) {

                    do {
                        // albumCol holds the _ID index, so albumId is the album's MediaStore id,
                        // the same id the album-based song queries below match against ALBUM_ID.
                        long albumId = cursor.getLong(albumCol);
                        String albumName = cursor.getString(albumNameCol);
                        String artistName = cursor.getString(artistNameCol);
                        String albumArtPath = cursor.getString(albumArtCol);
                        int trackCount = cursor.getInt(numberOfTrackCol);

                        albums.add(new Album(albumId, albumName, artistName, false, albumArtPath, trackCount));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // A failure part-way through the rows keeps the albums already added, so the
                // caller gets a shorter list rather than an exception.
                e.printStackTrace();
            } finally {
                // The finally block closes the cursor whether or not reading failed; the isClosed
                // check avoids closing it a second time.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }

        } catch (Exception e) {
            // This outer catch covers failures while building or running the query itself, in
            // which case the returned list stays empty.
            e.printStackTrace();
        }

        return albums;

    }

    /**
     * Lists every artist row with the album and track counts the artists table reports. The
     * caller's sort string goes straight through as the ORDER BY clause.
     */
    public static ArrayList<Artist> queryArtists(Context context, String sort) {

        ArrayList<Artist> artists = new ArrayList<>();
        try {
            String[] columns = new String[]{
                    MediaStore.Audio.ArtistColumns.ARTIST,
                    MediaStore.Audio.Artists._ID,
                    MediaStore.Audio.ArtistColumns.NUMBER_OF_ALBUMS,
                    MediaStore.Audio.ArtistColumns.NUMBER_OF_TRACKS
            };

            // No selection is given, so all artist rows are returned, in the order set by sort.
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                    columns,
                    null,
                    null,
                    sort);

            try {
                // The indices are resolved by name, so NUMBER_OF_ALBUMS and NUMBER_OF_TRACKS must
                // stay in the projection for the reads in the loop to succeed.
                int artistNameColumn = cursor.getColumnIndex(MediaStore.Audio.ArtistColumns.ARTIST);
                int artistIdColumn = cursor.getColumnIndex(MediaStore.Audio.Artists._ID);
                int numOfAlbumColumn = cursor.getColumnIndex(MediaStore.Audio.ArtistColumns.NUMBER_OF_ALBUMS);
                int numOfTrackColumn = cursor.getColumnIndex(MediaStore.Audio.ArtistColumns.NUMBER_OF_TRACKS);

                if (cursor != null && cursor.moveToFirst()) {

                    do {
                        long artistId = cursor.getLong(artistIdColumn);
                        String artistName = cursor.getString(artistNameColumn);
                        int numberOfAlbum = cursor.getInt(numOfAlbumColumn);
                        int numberOfTracks = cursor.getInt(numOfTrackColumn);

                        artists.add(new Artist(artistId, artistName, numberOfAlbum, numberOfTracks));

                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

            }
        } catch (Exception e) {

            e.printStackTrace();
        }


        return artists;
    }

    /**
     * Lists the genres that have at least one member, each with its member count. For every genre
     * row a second query runs through countGenreMembers, so a library with 40 genres costs 41
     * provider queries. Genres whose count is 0, or whose count query fails and so yields 0, are
     * left out.
     */
    public static ArrayList<GenreItem> queryGenres(Context context, String sort) {

        ArrayList<GenreItem> genreList = new ArrayList<>();
        try {
            String[] columns = new String[]{
                    MediaStore.Audio.Genres._ID,
                    MediaStore.Audio.Genres.NAME
            };

            // Genre rows are read with no selection, so every genre is looked at, including empty
            // ones that the count check below drops.
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                    columns,
                    null,
                    null,
                    sort);

            try {

                // Both indices belong to the genre cursor. The name is read only after a genre is
                // known to be kept.
                int GenreNameColumn = cursor.getColumnIndex(MediaStore.Audio.Genres.NAME);
                int GenreIDColumn = cursor.getColumnIndex(MediaStore.Audio.Genres._ID);

                if (cursor != null && cursor.moveToFirst()) {
                    do {

                        int countSongs = 0;
                        long genreId = cursor.getLong(GenreIDColumn);

                        // The count covers every row in the genre's members table with no IS_MUSIC
                        // filter. It can therefore be larger than the list queryGenreSongs returns
                        // for the same genre id.
                        countSongs = countGenreMembers(context, genreId);

                        // genres without any member are left out
                        if (countSongs > 0) {
                            String genreName = cursor.getString(GenreNameColumn);
                            // The third GenreItem argument is always 0 here; only the member count
                            // is filled in from the query.
                            genreList.add(new GenreItem(genreId, genreName, 0, countSongs));
                        }

                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

            }
        } catch (Exception e) {

            e.printStackTrace();
        }


        return genreList;
    }

    /**
     * Returns the music tracks of one genre. They are read from that genre's members URI on the
     * external volume rather than from the main media table, limited to rows with IS_MUSIC = 1,
     * and ordered by the caller's sort.
     */
    public static ArrayList<Music> queryGenreSongs(Context context, String sort, long id) {

        ArrayList<Music> songList = new ArrayList<>();
        try {
            String[] columns = new String[]{
                    MediaStore.Audio.Media.TITLE,
                    BaseColumns._ID,
                    MediaStore.Audio.AudioColumns.ARTIST,
                    MediaStore.Audio.AudioColumns.ALBUM,
                    MediaStore.Audio.AudioColumns.ALBUM_ID,
                    MediaStore.Audio.AudioColumns.DATE_ADDED,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.AudioColumns.DATA

            };

            // The filter drops any member whose IS_MUSIC flag is not 1, which is why this list can
            // be shorter than the count queryGenres shows.
            String whereClause = MediaStore.Audio.Media.IS_MUSIC + " = 1";

            // The "external" volume name together with the genre id picks out the members table of
            // that single genre.
            Uri contentUri = MediaStore.Audio.Genres.Members.getContentUri("external", id);
            Cursor cursor = context.getContentResolver().query(contentUri,
                    columns,
                    whereClause,
                    null,
                    sort);
            try {
                // These eight indices feed the Music constructor. Its argument order (id, title,
                // artist, album id, album, date added, duration, path) differs from the projection
                // order, so a new column must be wired in by name, not by position.
                int id_col = cursor.getColumnIndex(BaseColumns._ID);
                int title_col = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int artist_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
                int album_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
                int albumID_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
                int dateAdded_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATE_ADDED);
                int duration_col = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                int data_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        long songId = cursor.getLong(id_col);
                        String title = cursor.getString(title_col);
                        String artist = cursor.getString(artist_col);
                        String path = cursor.getString(data_col);
                        long albumId = cursor.getLong(albumID_col);
                        String album = cursor.getString(album_col);
                        long dateAdded = cursor.getLong(dateAdded_col);
                        long duration = cursor.getLong(duration_col);

                        songList.add(new Music(songId, title, artist, albumId, album, dateAdded, duration, path));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return songList;
    }


    /**
     * Counts the member rows of one genre by running an unfiltered query on its members URI and
     * reading getCount. Returns 0 when the cursor is null, the table is empty or anything throws;
     * queryGenres treats all three cases as a genre to leave out.
     */
    private static int countGenreMembers(Context context, long id) {
        int countSongs = 0;
        try {
            Uri mediaContentUri = MediaStore.Audio.Genres.Members.getContentUri("external", id);
            // A null projection asks for every column, even though only the number of rows is
            // used.
            Cursor cursor = context.getContentResolver().query(mediaContentUri, null, null, null, null);
            if (cursor != null) {
                try {
                    // Both branches yield getCount, so the result is simply the row count: 12
                    // member rows give 12 and an empty cursor gives 0.
                    if (cursor.getCount() == 0) {
                        countSongs = 0;
                    } else countSongs = cursor.getCount();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return countSongs;
    }

    /**
     * Returns the id of the first artist row whose name equals artistName exactly, or 0 when no
     * row matches or the query fails; a caller cannot tell those two cases apart.
     */
    public static long findArtistId(Context context, String artistName) {

        try {
            // The name is bound as a ? argument, so a value such as it's needs no quote doubling
            // here, unlike in querySongsByArtist.
            String whereClause = MediaStore.Audio.ArtistColumns.ARTIST + "=?";
            String[] whereArgs = new String[]{artistName};
            String[] columns = new String[]{
                    BaseColumns._ID,
            };

            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                    columns,
                    whereClause,
                    whereArgs,
                    null);

            try {
                if (cursor != null && cursor.moveToFirst()) {

                    int id_col = cursor.getColumnIndex(BaseColumns._ID);
                    // Returning from inside the try still runs the finally block, so the cursor is
                    // closed before the id reaches the caller.
                    return cursor.getLong(id_col);
                }


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when no artist matched or an exception was caught and printed.
        return 0;
    }

    /**
     * Lists every music track at least as long as the threshold returned by
     * AppController.loadHideDuration, in the caller's sort order. The threshold is read again on
     * each call, so a changed setting takes effect on the next query.
     */
    public static ArrayList<Music> querySongsMinDuration(Context context, String sort) {
        ArrayList<Music> songList = new ArrayList<>();

        try {

            // The threshold is concatenated into the clause and compared with the duration column,
            // which MediaStore stores in milliseconds. If loadHideDuration returned 30000, a
            // 29-second track would be left out and a 30-second one kept.
            String whereClause = MediaStore.Audio.Media.IS_MUSIC + " = 1 AND duration>=" + AppController.loadHideDuration();

            String[] columns = new String[]{
                    MediaStore.Audio.Media.TITLE,
                    BaseColumns._ID,
                    MediaStore.Audio.AudioColumns.ARTIST,
                    MediaStore.Audio.AudioColumns.ALBUM,
                    MediaStore.Audio.AudioColumns.ALBUM_ID,
                    MediaStore.Audio.AudioColumns.DATE_ADDED,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.AudioColumns.DATA
            };

            // Queries the main media table; only rows that pass both the music flag and the
            // duration threshold come back.
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    columns,
                    whereClause,
                    null,
                    sort);
            try {
                int id_col = cursor.getColumnIndex(BaseColumns._ID);
                int title_col = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int artist_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
                int album_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
                int albumID_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
                int dateAdded_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATE_ADDED);
                int duration_col = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                int data_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);

                if (cursor != null && cursor.moveToFirst()) {

                    do {
                        long songId = cursor.getLong(id_col);
                        String title = cursor.getString(title_col);
                        String artist = cursor.getString(artist_col);
                        String path = cursor.getString(data_col);
                        long albumId = cursor.getLong(albumID_col);
                        String album = cursor.getString(album_col);
                        long dateAdded = cursor.getLong(dateAdded_col);
                        long duration = cursor.getLong(duration_col);

                        songList.add(new Music(songId, title, artist, albumId, album, dateAdded, duration, path));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return songList;

    }

    /**
     * Finds music tracks whose file path contains the query anywhere, ordered by title. The query
     * is bound as a ? argument with % on both sides, so searching rock matches both
     * /music/rock/a.mp3 and /music/hardrock.mp3.
     */
    public static ArrayList<Music> searchSongsByPath(Context context, String query) {

        ArrayList<Music> songList = new ArrayList<>();
        try {
            // Because the value goes through LIKE, any % or _ typed in the query acts as a
            // wildcard rather than as a literal character.
            String whereClause = MediaStore.Audio.Media.IS_MUSIC + " = 1 AND _data like ? ";
            String[] whereArgs = new String[]{"%" + query + "%"};

            // The title sort is fixed here; the caller does not choose the order.
            String sort = MediaStore.Audio.Media.TITLE;

            String[] columns = new String[]{
                    MediaStore.Audio.Media.TITLE,
                    BaseColumns._ID,
                    MediaStore.Audio.AudioColumns.ARTIST,
                    MediaStore.Audio.AudioColumns.ALBUM,
                    MediaStore.Audio.AudioColumns.ALBUM_ID,
                    MediaStore.Audio.AudioColumns.DATE_ADDED,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.AudioColumns.DATA
            };

            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    columns,
                    whereClause,
                    whereArgs,
                    sort);
            try {
                int id_col = cursor.getColumnIndex(BaseColumns._ID);
                int title_col = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int artist_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
                int album_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
                int albumID_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
                int dateAdded_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATE_ADDED);
                int duration_col = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                int data_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);

                if (cursor != null && cursor.moveToFirst()) {

                    do {
                        long id = cursor.getLong(id_col);
                        String song_Title = cursor.getString(title_col);
                        String artist = cursor.getString(artist_col);
                        String path = cursor.getString(data_col);
                        long song_albumId = cursor.getLong(albumID_col);
                        String song_album = cursor.getString(album_col);
                        long song_dateAdded = cursor.getLong(dateAdded_col);
                        long song_duration = cursor.getLong(duration_col);

                        songList.add(new Music(id, song_Title, artist, song_albumId, song_album,
                                song_dateAdded, song_duration, path));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return songList;

    }

    /**
     * Loads the music tracks for a list of id strings and returns them in the order the ids were
     * given. Ids that match no row, or match a row whose IS_MUSIC is not 1, are simply absent, so
     * the result can be shorter than ids. An empty ids list makes ids.get(0) throw; the outer
     * catch prints it and an empty list is returned.
     */
    public static ArrayList<Music> querySongsByIds(Context context, List<String> ids) {
        ArrayList<Music> songList = new ArrayList<>();
        try {

            // One ? placeholder is collected per id, so the IN list binds every id as an argument.
            List<String> selection = new ArrayList<>();
            selection.add("?");

            // sorts the result in the order of the given ids
            StringBuilder order = new StringBuilder();


            // The sort order is a CASE expression that maps each id to its position. For ids 42, 7
            // and 13 it becomes CASE _id WHEN 42 THEN 0 WHEN 7 THEN 1 WHEN 13 THEN 2 END, so rows
            // come back as 42, 7, 13 instead of in table order. Each id is written into the
            // expression as text, so it must be a plain number.
            order.append("CASE ").append(MediaStore.Audio.Media._ID)
                    .append(" WHEN ").append(ids.get(0))
                    .append(" THEN 0");

            // The loop starts at 1 because the first id was written before it. Each pass adds both
            // a placeholder and a WHEN branch, which keeps the placeholder count equal to
            // ids.size().
            for (int i=1;i<ids.size();i++){

                selection.add("?");

                // A repeated id still matches its row only once under IN, and CASE takes the first
                // WHEN that fits, so that song appears once, at its first position.
                order.append(" WHEN ").append(ids.get(i))
                        .append(" THEN ").append(i);
            }
            order.append(" END ");

            // The same id strings fill the placeholders in order; toArray sizes the array to
            // ids.size() itself.
            String[] selectionArgs = ids.toArray(new String[0]);


            // For three ids the selection reads is_music = 1 AND _id in (?,?,?).
            String whereClause = MediaStore.Audio.Media.IS_MUSIC + " = 1 AND " +
                    MediaStore.Audio.Media._ID + " in ("
                    + TextUtils.join(",", selection)
                    + ")";

            String[] columns = new String[]{
                    MediaStore.Audio.Media.TITLE,
                    BaseColumns._ID,
                    MediaStore.Audio.AudioColumns.ARTIST,
                    MediaStore.Audio.AudioColumns.ALBUM,
                    MediaStore.Audio.AudioColumns.ALBUM_ID,
                    MediaStore.Audio.AudioColumns.DATE_ADDED,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.AudioColumns.DATA
            };

            // The CASE string is passed as the sort order, so it becomes the ORDER BY clause of
            // the query.
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    columns,
                    whereClause,
                    selectionArgs,
                    order.toString());
            try {
                int id_col = cursor.getColumnIndex(BaseColumns._ID);
                int title_col = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int artist_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
                int album_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
                int albumID_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
                int dateAdded_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATE_ADDED);
                int duration_col = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                int data_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        long songId = cursor.getLong(id_col);
                        String title = cursor.getString(title_col);
                        String artist = cursor.getString(artist_col);
                        String path = cursor.getString(data_col);
                        long albumId = cursor.getLong(albumID_col);
                        String album = cursor.getString(album_col);
                        long dateAdded = cursor.getLong(dateAdded_col);
                        long duration = cursor.getLong(duration_col);

                        songList.add(new Music(songId, title, artist, albumId, album, dateAdded, duration, path));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return songList;

    }

    /**
     * Returns the music track stored at exactly this path, or null when no such row exists, the
     * row is not music, the track is shorter than the AppController threshold, or the lookup
     * fails. Only the first row is read.
     */
    public static Music findSongByPath(String path, Context context) {

        try {
            ContentResolver musicResolver = context.getContentResolver();
            Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // Three conditions must all hold: IS_MUSIC = 1, duration at or above the hide
            // threshold, and DATA equal to the path. The path is bound as a ? argument, while the
            // threshold is concatenated into the text.
            String selection = MediaStore.Audio.Media.IS_MUSIC + " = 1 AND "
                    + "duration>=" + AppController.loadHideDuration() + " AND "
                    + MediaStore.Audio.AudioColumns.DATA + "=?";
            String[] selectionArgs = {path};

            String[] columns = new String[]{
                    MediaStore.Audio.Media.TITLE,
                    BaseColumns._ID,
                    MediaStore.Audio.AudioColumns.ARTIST,
                    MediaStore.Audio.AudioColumns.ALBUM,
                    MediaStore.Audio.AudioColumns.ALBUM_ID,
                    MediaStore.Audio.AudioColumns.DATE_ADDED,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.AudioColumns.DATA
            };

            Cursor musicCursor = musicResolver.query(musicUri,
                    columns,
                    selection,
                    selectionArgs,
                    MediaStore.Audio.Media.TITLE + " ASC");

            // A null cursor skips everything below and ends in the null return.
            if (musicCursor != null) {
                try {
                    // Column indices are looked up only once a row exists, since only that one row
                    // is read.
                    if (musicCursor != null && musicCursor.moveToFirst()) {
                        //get columns
                        int titleColumn = musicCursor.getColumnIndex
                                (MediaStore.Audio.Media.TITLE);
                        int idColumn = musicCursor.getColumnIndex
                                (MediaStore.Audio.Media._ID);
                        int artistColumn = musicCursor.getColumnIndex
                                (MediaStore.Audio.Media.ARTIST);
                        int pathColumn = musicCursor.getColumnIndex
                                (MediaStore.Audio.Media.DATA);
                        int albumIdColumn = musicCursor.getColumnIndex
                                (MediaStore.Audio.Media.ALBUM_ID);
                        int albumColumn = musicCursor.getColumnIndex
                                (MediaStore.Audio.Media.ALBUM);
                        int dateAddedColumn = musicCursor.getColumnIndex
                                (MediaStore.Audio.Media.DATE_ADDED);
                        int durationColumn = musicCursor.getColumnIndex
                                (MediaStore.Audio.Media.DURATION);
                        long id = musicCursor.getLong(idColumn);
                        String title = musicCursor.getString(titleColumn);
                        String artist = musicCursor.getString(artistColumn);
                        String data = musicCursor.getString(pathColumn);
                        long album_ID = musicCursor.getLong(albumIdColumn);
                        String album = musicCursor.getString(albumColumn);

                        long dateAdded = musicCursor.getLong(dateAddedColumn);
                        long duration = musicCursor.getLong(durationColumn);


                        // Returning here still runs the finally block, so the cursor is closed
                        // first.
                        return new Music(id,
                                title,
                                artist,
                                album_ID,
                                album,
                                dateAdded,
                                duration,
                                data);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (musicCursor != null && !musicCursor.isClosed()) {
                        musicCursor.close();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the music track with this MediaStore id, or null when no row has that id, its
     * IS_MUSIC is not 1, or the query fails. No duration threshold applies here, unlike in
     * findSongByPath.
     */
    public static Music getSongById(Context context, long id) {

        try {

            // The id is written into the clause as a quoted literal; for id 42 the selection reads
            // is_music = 1 AND _id='42'.
            String selection = MediaStore.Audio.Media.IS_MUSIC + " = 1 AND "
                    + MediaStore.Audio.AudioColumns._ID + "='" + id + "'";

            String[] columns = new String[]{
                    MediaStore.Audio.Media.TITLE,
                    BaseColumns._ID,
                    MediaStore.Audio.AudioColumns.ARTIST,
                    MediaStore.Audio.AudioColumns.ALBUM,
                    MediaStore.Audio.AudioColumns.ALBUM_ID,
                    MediaStore.Audio.AudioColumns.DATE_ADDED,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.AudioColumns.DATA
            };

            // No sort is given because at most one row is read.
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    columns,
                    selection,
                    null,
                    null);

            if (cursor != null) {
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        //get columns
                        int titleColumn = cursor.getColumnIndex
                                (MediaStore.Audio.Media.TITLE);
                        int idColumn = cursor.getColumnIndex
                                (MediaStore.Audio.Media._ID);
                        int artistColumn = cursor.getColumnIndex
                                (MediaStore.Audio.Media.ARTIST);
                        int pathColumn = cursor.getColumnIndex
                                (MediaStore.Audio.Media.DATA);
                        int albumIdColumn = cursor.getColumnIndex
                                (MediaStore.Audio.Media.ALBUM_ID);
                        int albumColumn = cursor.getColumnIndex
                                (MediaStore.Audio.Media.ALBUM);
                        int dateAddedColumn = cursor.getColumnIndex
                                (MediaStore.Audio.Media.DATE_ADDED);
                        int durationColumn = cursor.getColumnIndex
                                (MediaStore.Audio.Media.DURATION);
                        long songId = cursor.getLong(idColumn);
                        String title = cursor.getString(titleColumn);
                        String artist = cursor.getString(artistColumn);
                        String data = cursor.getString(pathColumn);
                        long album_ID = cursor.getLong(albumIdColumn);
                        String album = cursor.getString(albumColumn);

                        long dateAdded = cursor.getLong(dateAddedColumn);
                        long duration = cursor.getLong(durationColumn);



                        return new Music(songId,
                                title,
                                artist,
                                album_ID,
                                album,
                                dateAdded,
                                duration,
                                data);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * Returns the MediaStore id of a row whose DATA equals path, or -1 when none matches or the
     * query fails. It applies neither the IS_MUSIC nor the duration filter, so it also finds audio
     * that findSongByPath would reject.
     */
    public static long findSongIdByPath(String path, Context context) {
        long id = -1;

        try {
            ContentResolver cr = context.getContentResolver();
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Cursor cur;
            String selection = MediaStore.Audio.Media.DATA + "=?";
            String[] selectionArgs = {
                    path
            };
            String sortOrder = MediaStore.Audio.Media.TITLE + " ASC";
            // Only _ID is fetched, since the id is all this method returns.
            cur = cr.query(uri,
                    new String[]{BaseColumns._ID},
                    selection,
                    selectionArgs,
                    sortOrder);
            try {
                if (cur != null) {
                    // Every matching row is visited and each one overwrites id, so with several
                    // matches the last row in title order wins. With no match the loop never runs
                    // and -1 remains.
                    while (cur.moveToNext()) {
                        // The id is read as text and parsed. A parse failure jumps to the catch
                        // below, leaving the last good value or -1.
                        String songId = cur.getString(cur.getColumnIndex(BaseColumns._ID));
                        id = Long.parseLong(songId);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null && !cur.isClosed()) {
                    cur.close();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * Lists the albums linked to one artist, read from that artist's albums URI on the external
     * volume. The track count comes from NUMBER_OF_SONGS_FOR_ARTIST rather than NUMBER_OF_SONGS.
     * The order is MediaStore's default album order, not one the caller picks.
     */
    public static ArrayList<Album> queryAlbumsByArtist(Context context, long id) {
        ArrayList<Album> albums = new ArrayList<>();

        try {
            String[] columns = new String[]{
                    MediaStore.Audio.Media.ALBUM,
                    BaseColumns._ID,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Albums.NUMBER_OF_SONGS_FOR_ARTIST,
                    MediaStore.Audio.Albums.ALBUM_ART
            };

            String sort = MediaStore.Audio.Albums.DEFAULT_SORT_ORDER;

            // The artist id is part of the URI itself, so no selection or arguments are needed.
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Artists.Albums.getContentUri("external", id),
                    columns,
                    null,
                    null,
                    sort);

            try {
                int albumNameCol = cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM);
                int albumCol = cursor.getColumnIndex(BaseColumns._ID);
                int artistNameCol = cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ARTIST);
                // This lookup must use the same constant as the projection; looking up
                // NUMBER_OF_SONGS here would find no such column.
                int numberOfTrackCol = cursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS_FOR_ARTIST);
                int albumArtCol = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);

                if (cursor != null && cursor.moveToFirst()) {

                    do {
                        long albumId = cursor.getLong(albumCol);
                        String albumName = cursor.getString(albumNameCol);
                        String artistName = cursor.getString(artistNameCol);
                        String albumArtPath = cursor.getString(albumArtCol);
                        int trackCount = cursor.getInt(numberOfTrackCol);

                        albums.add(new Album(albumId, albumName, artistName, false, albumArtPath, trackCount));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return albums;

    }

    /**
     * Lists the music tracks whose artist field equals artistName exactly, in the caller's sort
     * order. A null name throws at replace, and the outer catch then returns an empty list.
     */
    public static ArrayList<Music> querySongsByArtist(Context context, String artistName, String sort) {

        ArrayList<Music> songList = new ArrayList<>();

        try {


            // Single quotes are doubled so the name stays inside the quoted SQL literal: it's
            // becomes it''s, which the database reads back as it's. This has to happen before the
            // clause is built.
            artistName = artistName.replace("'", "''");
            String whereClause = MediaStore.Audio.Media.IS_MUSIC + " = 1 AND "
                    + MediaStore.Audio.AudioColumns.ARTIST + "='" + artistName + "'";

            String[] columns = new String[]{
                    MediaStore.Audio.Media.TITLE,
                    BaseColumns._ID,
                    MediaStore.Audio.AudioColumns.ARTIST,
                    MediaStore.Audio.AudioColumns.ALBUM,
                    MediaStore.Audio.AudioColumns.ALBUM_ID,
                    MediaStore.Audio.AudioColumns.DATE_ADDED,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.AudioColumns.DATA
            };

            // The escaped name is already inside whereClause, so no selection arguments are
            // passed.
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    columns,
                    whereClause,
                    null,
                    sort);
            try {
                int id_col = cursor.getColumnIndex(BaseColumns._ID);
                int title_col = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int artist_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
                int album_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
                int albumID_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
                int dateAdded_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATE_ADDED);
                int duration_col = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                int data_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        long songId = cursor.getLong(id_col);
                        String title = cursor.getString(title_col);
                        String artist = cursor.getString(artist_col);
                        String path = cursor.getString(data_col);
                        long albumId = cursor.getLong(albumID_col);
                        String album = cursor.getString(album_col);
                        long dateAdded = cursor.getLong(dateAdded_col);
                        long duration = cursor.getLong(duration_col);

                        songList.add(new Music(songId, title, artist, albumId, album, dateAdded, duration, path));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return songList;

    }

    /**
     * Runs the title, album and artist searches one after another with the same raw query and
     * bundles the three lists. Each helper escapes the query itself, and a failure in one helper
     * leaves only its own list empty.
     */
    public static SearchResult search(Context context, String query) {

        ArrayList<Music> songs = searchSongsByTitle(context, query);
        ArrayList<Album> albums = searchAlbumsByName(context, query);
        ArrayList<Artist> artists = searchArtistsByName(context, query);

        return new SearchResult(songs, albums, artists);
    }

    /**
     * Song-only search: the same title match and order as the songs part of search, without the
     * album and artist queries.
     */
    public static ArrayList<Music> searchSongs(Context context, String query) {
        return searchSongsByTitle(context, query);
    }

    /**
     * Finds music tracks whose title contains the query, ordered by title. The escaped query is
     * concatenated into a LIKE pattern, so searching love builds title LIKE '%love%'. Any % or _
     * in the query still acts as a wildcard.
     */
    private static ArrayList<Music> searchSongsByTitle(Context context, String query) {


        ArrayList<Music> songList = new ArrayList<>();
        try {

            // Doubling single quotes keeps a query such as it's from ending the literal early.
            // Reassigning the parameter changes only this method's copy, so the other helpers
            // still receive the raw query.
            query = query.replace("'", "''");

            String whereClause = MediaStore.Audio.Media.IS_MUSIC + " = 1 AND "
                    + MediaStore.Audio.AudioColumns.TITLE + " LIKE '%" + query + "%'";
            String sort = MediaStore.Audio.Media.TITLE;
            String[] columns = new String []{
                    MediaStore.Audio.Media.TITLE,
                    BaseColumns._ID,
                    MediaStore.Audio.AudioColumns.ARTIST,
                    MediaStore.Audio.AudioColumns.ALBUM,
                    MediaStore.Audio.AudioColumns.ALBUM_ID,
                    MediaStore.Audio.AudioColumns.DATE_ADDED,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.AudioColumns.DATA
            };

            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    columns,
                    whereClause,
                    null,
                    sort);
            try {
                int id_col = cursor.getColumnIndex(BaseColumns._ID);
                int title_col = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int artist_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
                int album_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
                int albumID_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
                int dateAdded_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATE_ADDED);
                int duration_col = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                int data_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        long songId = cursor.getLong(id_col);
                        String title = cursor.getString(title_col);
                        String artist = cursor.getString(artist_col);
                        String path = cursor.getString(data_col);
                        long albumId = cursor.getLong(albumID_col);
                        String album = cursor.getString(album_col);
                        long dateAdded = cursor.getLong(dateAdded_col);
                        long duration = cursor.getLong(duration_col);

                        songList.add(new Music(songId, title, artist, albumId, album, dateAdded, duration, path));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return songList;
    }

    /**
     * Finds albums whose name contains the query, in the provider's default order, since no sort
     * is given. The clause uses the Media.ALBUM constant, which names the same album column that
     * the albums table exposes.
     */
    private static ArrayList<Album> searchAlbumsByName(Context context, String query) {

        ArrayList<Album> albums = new ArrayList<>();

        try {

            // The escaping is repeated here because each search helper receives the raw query from
            // search.
            query = query.replace("'", "''");

            // No ? argument is used; the escaped query sits between literal % signs, so blue
            // becomes album LIKE '%blue%'.
            String whereClause =  MediaStore.Audio.Media.ALBUM + " LIKE '%" + query + "%'";
            String[] columns = new String[]{
                    MediaStore.Audio.Albums.ALBUM,
                    MediaStore.Audio.Albums._ID,
                    MediaStore.Audio.Albums.ARTIST,
                    MediaStore.Audio.Albums.NUMBER_OF_SONGS,
                    MediaStore.Audio.Albums.ALBUM_ART
            };

            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    columns,
                    whereClause,
                    null,
                    null);

            try {
                int albumNameCol = cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM);
                int albumCol = cursor.getColumnIndex(BaseColumns._ID);
                int artistNameCol = cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ARTIST);
                int numberOfTrackCol = cursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS);
                int albumArtCol = cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM_ART);

                if (cursor != null && cursor.moveToFirst()) {

                    do {

                        long albumId = cursor.getLong(albumCol);
                        String albumName = cursor.getString(albumNameCol);
                        String artistName = cursor.getString(artistNameCol);
                        String albumArtPath = cursor.getString(albumArtCol);
                        int trackCount = cursor.getInt(numberOfTrackCol);

                        albums.add(new Album(albumId, albumName, artistName, false, albumArtPath, trackCount));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

            }

            } catch (Exception e) {
                e.printStackTrace();
            }

        return albums;
    }

    /**
     * Finds artists whose name contains the query, together with their album and track counts, in
     * the provider's default order.
     */
    private static ArrayList<Artist> searchArtistsByName(Context context, String query) {
        ArrayList<Artist> artists = new ArrayList<>();
        try {
            // Quotes are doubled here as in the other two search helpers, before the query is
            // concatenated into the clause.
            query = query.replace("'", "''");

            String whereClause =  MediaStore.Audio.Media.ARTIST + " LIKE '%" + query + "%'";

            // The counts come straight from the artists table, as in queryArtists, so search
            // results and the full artist list report the same numbers.
            String[] columns = new String[]{
                    MediaStore.Audio.ArtistColumns.ARTIST,
                    MediaStore.Audio.Artists._ID,
                    MediaStore.Audio.ArtistColumns.NUMBER_OF_ALBUMS,
                    MediaStore.Audio.ArtistColumns.NUMBER_OF_TRACKS
            };

            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                    columns,
                    whereClause,
                    null,
                    null);

            try {
                int artistNameColumn = cursor.getColumnIndex(MediaStore.Audio.ArtistColumns.ARTIST);
                int artistIdColumn = cursor.getColumnIndex(MediaStore.Audio.Artists._ID);
                int numOfAlbumColumn = cursor.getColumnIndex(MediaStore.Audio.ArtistColumns.NUMBER_OF_ALBUMS);
                int numOfTrackColumn = cursor.getColumnIndex(MediaStore.Audio.ArtistColumns.NUMBER_OF_TRACKS);

                if (cursor != null && cursor.moveToFirst()) {

                    do {

                        long artistId = cursor.getLong(artistIdColumn);
                        String artistName = cursor.getString(artistNameColumn);
                        int numberOfAlbum = cursor.getInt(numOfAlbumColumn);
                        int numberOfTracks = cursor.getInt(numOfTrackColumn);

                        artists.add(new Artist(artistId, artistName, numberOfAlbum, numberOfTracks));

                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return artists;
    }

    /**
     * Lists the tracks of one album by matching ALBUM_ID against the bound id, in the caller's
     * sort order. Unlike most song queries here it has no IS_MUSIC filter, so every audio row that
     * carries that album id is returned.
     */
    public static ArrayList<Music> querySongsByAlbum(Context context, long id, String sortOrder) {

        ArrayList<Music> songList = new ArrayList<>();
        try {
            String whereClause;
            String[]whereArgs;

            // The id is bound as its decimal string, so album 17 becomes the argument "17".
            whereClause = MediaStore.Audio.AudioColumns.ALBUM_ID + "=?";

            whereArgs = new String[]{
                    String.valueOf(id)
            };

            String[] columns = new String[]{
                    MediaStore.Audio.Media.TITLE,
                    BaseColumns._ID,
                    MediaStore.Audio.AudioColumns.ARTIST,
                    MediaStore.Audio.AudioColumns.ALBUM,
                    MediaStore.Audio.AudioColumns.ALBUM_ID,
                    MediaStore.Audio.AudioColumns.DATE_ADDED,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.AudioColumns.DATA
            };

            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    columns,
                    whereClause,
                    whereArgs,
                    sortOrder);
            try {
                int id_col = cursor.getColumnIndex(BaseColumns._ID);
                int title_col = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int artist_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
                int album_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
                int albumID_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
                int dateAdded_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATE_ADDED);
                int duration_col = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                int data_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        long songId = cursor.getLong(id_col);
                        String title = cursor.getString(title_col);
                        String artist = cursor.getString(artist_col);
                        String path = cursor.getString(data_col);
                        long albumId = cursor.getLong(albumID_col);
                        String album = cursor.getString(album_col);
                        long dateAdded = cursor.getLong(dateAdded_col);
                        long duration = cursor.getLong(duration_col);

                        songList.add(new Music(songId, title, artist, albumId, album, dateAdded, duration, path));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return songList;

    }

    /**
     * Performs the same album lookup as querySongsByAlbum, also without an IS_MUSIC filter, but
     * adds the TRACK column and builds MusicForAlbum objects that carry it.
     */
    public static ArrayList<MusicForAlbum> querySongsByAlbumWithTrack(Context context, long id, String sortOrder) {

        ArrayList<MusicForAlbum> songList = new ArrayList<>();
        try {
            String whereClause;
            String[]whereArgs;

            whereClause = MediaStore.Audio.AudioColumns.ALBUM_ID + "=?";

            whereArgs = new String[]{
                    String.valueOf(id)
            };

            // TRACK is the only column added to the usual song projection; the loop below reads it
            // by name.
            String[] columns = new String[]{
                    MediaStore.Audio.Media.TITLE,
                    BaseColumns._ID,
                    MediaStore.Audio.AudioColumns.ARTIST,
                    MediaStore.Audio.AudioColumns.ALBUM,
                    MediaStore.Audio.AudioColumns.ALBUM_ID,
                    MediaStore.Audio.AudioColumns.DATE_ADDED,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.AudioColumns.DATA,
                    MediaStore.Audio.Media.TRACK

            };

            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    columns,
                    whereClause,
                    whereArgs,
                    sortOrder);
            try {
                int id_col = cursor.getColumnIndex(BaseColumns._ID);
                int title_col = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int artist_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
                int album_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
                int albumID_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
                int dateAdded_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATE_ADDED);
                int duration_col = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                int data_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        long songId = cursor.getLong(id_col);
                        String title = cursor.getString(title_col);
                        String artist = cursor.getString(artist_col);
                        String path = cursor.getString(data_col);
                        long albumId = cursor.getLong(albumID_col);
                        String album = cursor.getString(album_col);
                        long dateAdded = cursor.getLong(dateAdded_col);
                        long duration = cursor.getLong(duration_col);
                        // The TRACK index is looked up on every row rather than once before the
                        // loop. The stored value is passed to MusicForAlbum unchanged.
                        int track = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.TRACK));

                        songList.add(new MusicForAlbum(songId, title, artist, albumId, album, dateAdded,
                                duration, path, track));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return songList;

    }

    /**
     * Returns the ALBUM_ART value for one album id, or an empty string when no album row matches
     * or the query fails.
     */
    public static String getAlbumArtPath(Context context, long id) {

        String path = "";

        try {
            String whereClause = MediaStore.Audio.Albums._ID + "=?";
            String[] whereArgs = new String[]{String.valueOf(id)};
            String[] columns = new String[]{
                    BaseColumns._ID,
                    MediaStore.Audio.AlbumColumns.ALBUM_ART
            };

            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    columns,
                    whereClause,
                    whereArgs,
                    null);



            // Only the first row is read; the id is matched against the albums table's _ID, so at
            // most one row is expected.
            if (cursor != null && cursor.moveToFirst()) {
                int albumArtCol = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);

                path = cursor.getString(albumArtCol);
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return path;
    }

    /**
     * Lists the music tracks whose files sit directly inside the folder path, skipping any in
     * subfolders, in the caller's sort order. The database does a broad prefix match, and the loop
     * then does the exact folder check.
     */
    public static ArrayList<Music> querySongsInFolder(Context context, String path, String sort) {
        ArrayList<Music> songList = new ArrayList<>();

        try {
            String selection = MediaStore.Audio.Media.DATA + " like ? ";
            String filter = MediaStore.Audio.Media.IS_MUSIC + " = 1 AND ";
            selection = filter + selection;


            ArrayList<String> argsList = new ArrayList<String>();
            // The LIKE pattern is a prefix match: /music/rock becomes /music/rock%, which also
            // matches /music/rockabilly/x.mp3 and /music/rock/live/y.mp3. The check inside the
            // loop removes both.
            argsList.add(path + "%");
            // The list holds a single element, so toArray fills the one-slot array it is given and
            // returns that array.
            String[] selectionArgs = argsList.toArray(new String[1]);

            String[] columns = new String[]{
                    MediaStore.Audio.Media.TITLE,
                    BaseColumns._ID,
                    MediaStore.Audio.AudioColumns.ARTIST,
                    MediaStore.Audio.AudioColumns.ALBUM,
                    MediaStore.Audio.AudioColumns.ALBUM_ID,
                    MediaStore.Audio.AudioColumns.DATE_ADDED,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.AudioColumns.DATA
            };


            // The prefix pattern is bound as an argument, so a quote in a folder name needs no
            // escaping here.
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    columns,
                    selection,
                    selectionArgs, sort);
            try {
                int id_col = cursor.getColumnIndex(BaseColumns._ID);
                int title_col = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int artist_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
                int album_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
                int albumID_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
                int dateAdded_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATE_ADDED);
                int duration_col = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                int data_col = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
                if (cursor != null && cursor.moveToFirst()) {
                    do {

                        String fullPath = cursor.getString(data_col);
                        // The directory is everything before the last slash, so /music/rock/a.mp3
                        // gives /music/rock. The folder argument therefore needs no trailing
                        // slash, since /music/rock/ would never equal a dirPath. A path with no
                        // slash makes substring throw; the catch below handles it and keeps the
                        // songs already added.
                        String dirPath = fullPath.substring(0, fullPath.lastIndexOf("/"));

                        // only songs lying directly in this folder, not in its subfolders
                        if (path.equals(dirPath)) {
                            long songId = cursor.getLong(id_col);
                            String title = cursor.getString(title_col);
                            String artist = cursor.getString(artist_col);

                            long albumId = cursor.getLong(albumID_col);
                            String album = cursor.getString(album_col);
                            long dateAdded = cursor.getLong(dateAdded_col);
                            long duration = cursor.getLong(duration_col);

                            // fullPath, already read for the folder check, is reused as the path
                            // argument instead of reading the column again.
                            Music song = new Music(songId,
                                    title,
                                    artist,
                                    albumId,
                                    album,
                                    dateAdded,
                                    duration,
                                    fullPath);
                            songList.add(song);
                        }


                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return songList;
    }

}
