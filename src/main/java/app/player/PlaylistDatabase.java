/*
 * Keeps the app's own playlists in a local SQLite database with two tables: playlist
 * (auto-assigned id and name) and playlistSongs. playlistSongs links a song's media id
 * (song_real_id) to a playlist and gives it a per-playlist sequence number (song_id). The class is
 * a single shared helper, and each method opens the writable database when it runs. Sequence
 * numbers come from getNextSongId as the playlist's highest value plus one. The (song_real_id,
 * playlist) primary key allows a song only once per playlist, and re-adding it replaces the row.
 * Songs load the same way as the MediaStore playlists: ids are read from playlistSongs and looked
 * up through MediaQuery in batches of 500, into a shared list that getSongs clears and returns.
 */
package app.player;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.loader.MediaQuery;

import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.items.Playlist;

import java.util.ArrayList;
import java.util.List;

public class PlaylistDatabase extends SQLiteOpenHelper {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static PlaylistDatabase instance;
    /**
     * Result buffer shared by getSongs and loadSongs; every getSongs call clears and refills this
     * same object.
     */
    ArrayList<Music> songs = new ArrayList<>();
    private Context context;

    public static synchronized PlaylistDatabase getInstance(Context context) {
        if (instance==null) {
            instance=new PlaylistDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private PlaylistDatabase(Context context) {
        // Schema version 1; raising it runs onUpgrade, which drops both tables and with them every
        // stored playlist.
        super(context,"PlaylistDB",null,1);
        this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key makes CONFLICT_REPLACE inserts delete an existing row for the same
        // song and playlist and insert the new one, which carries its new song_id.
        String CREATE_SONGS_TABLE = "CREATE TABLE " + "playlistSongs" + " (" +
                                    SongInfo.COLUMN_SONG_ID+" INTEGER ," +
                                    SongInfo.COLUMN_SONG_REAL_ID+" INTEGER ," +
                                    SongInfo.COLUMN_SONG_PLAYLIST_ID+" INTEGER, "+
                                    "PRIMARY KEY (" + SongInfo.COLUMN_SONG_REAL_ID +
                                       ", " + SongInfo.COLUMN_SONG_PLAYLIST_ID + ")" +
                                    ")";
        // With AUTOINCREMENT, SQLite does not reuse the ids of deleted playlists.
        String CREATE_PLAYLIST_TABLE = "CREATE TABLE " + "playlist" + " (" +
                                        PlaylistInfo.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                        PlaylistInfo.COLUMN_NAME + " TEXT)";
        db.execSQL(CREATE_SONGS_TABLE);
        db.execSQL(CREATE_PLAYLIST_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Migration keeps no data: both tables are dropped and rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS " + "playlistSongs");
        db.execSQL("DROP TABLE IF EXISTS " + "playlist");
        onCreate(db);
    }

    /**
     * Column name constants; onCreate spells the table names as literals, which must stay equal to
     * TABLE_NAME here and in PlaylistInfo.
     */
    public class SongInfo {
        public static final String TABLE_NAME = "playlistSongs";
        public static final String COLUMN_SONG_ID = "song_id";
        public static final String COLUMN_SONG_REAL_ID = "song_real_id";
        public static final String COLUMN_SONG_PLAYLIST_ID = "song_playlist_id";
    }

    public class PlaylistInfo {
        public static final String TABLE_NAME = "playlist";
        public static final String COLUMN_ID = "playlist_id";
        public static final String COLUMN_NAME = "playlist_name";
    }

    /**
     * The name is bound as a parameter, while the id is written into the SQL text.
     */
    public void updatePlaylistName(String name, int playlistId) {
        String query = "UPDATE " + PlaylistInfo.TABLE_NAME + " SET " +
                       PlaylistInfo.COLUMN_NAME + "=?" +
                       " WHERE " + PlaylistInfo.COLUMN_ID + "='" + playlistId + "'";
        getWritableDatabase().execSQL(query, new Object[]{name});
    }

    /**
     * The count is read before the insert, so the result reports whether the song was already
     * present. The insert runs either way. Example: song 7 is in playlist 2 with song_id 3, and
     * the highest song_id is 5. The count is 1, the row is replaced with song_id 6, and the method
     * returns true.
     */
    public boolean addSong(int songId, int playlistId) {
        // if already in the playlist return true

        long result = countSongInPlaylist(songId, playlistId);

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SongInfo.COLUMN_SONG_ID, getNextSongId(playlistId));
        values.put(SongInfo.COLUMN_SONG_REAL_ID, songId);
        values.put(SongInfo.COLUMN_SONG_PLAYLIST_ID, playlistId);
        db.insertWithOnConflict(SongInfo.TABLE_NAME, null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
        return result > 0;
    }

    /**
     * Finds the row by its sequence number and points it at another media id; the new media id
     * must not already be in that playlist, or the primary key rejects the update.
     */
    public void updateSongRealId(int playlistId, long songId, long realSongId) {
        String query = "UPDATE " + SongInfo.TABLE_NAME +
                       " SET " + SongInfo.COLUMN_SONG_REAL_ID + "='" + realSongId + "'" +
                       " WHERE " + SongInfo.COLUMN_SONG_ID + "='" + songId + "'" +
                       " AND " + SongInfo.COLUMN_SONG_PLAYLIST_ID + "='" + playlistId + "'";
        getWritableDatabase().execSQL(query);
    }

    /**
     * All rows go in one transaction, numbered upward from the next sequence number: with a next
     * value of 4, three ids get 4, 5 and 6. An exception is printed and the transaction ends
     * without being marked successful, so SQLite rolls the whole batch back.
     */
    public void addSongs(ArrayList<Long> songrealIds, int playlistId) {
        SQLiteDatabase database = getWritableDatabase();
        try {
            database.beginTransaction();
            long songId=getNextSongId(playlistId);
            for (int i = 0; i < songrealIds.size(); i++) {
                ContentValues values = new ContentValues();
                values.put(SongInfo.COLUMN_SONG_ID, songId);
                values.put(SongInfo.COLUMN_SONG_REAL_ID, songrealIds.get(i));
                values.put(SongInfo.COLUMN_SONG_PLAYLIST_ID, playlistId);
                database.insertWithOnConflict(SongInfo.TABLE_NAME, null,
                        values, SQLiteDatabase.CONFLICT_REPLACE);
                // The number advances even when a repeated id replaces a row added earlier in the
                // same batch.
                songId++;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * SELECT * relies on the CREATE order, playlist_id then playlist_name, which buildPlaylist
     * reads by index. With no ORDER BY, rows come in whatever order SQLite returns them.
     */
    public ArrayList<Playlist> getPlaylists() {
        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT * FROM " + PlaylistInfo.TABLE_NAME;
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<Playlist> playlists = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                playlists.add(buildPlaylist(cursor));
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return playlists;
    }

    /**
     * Each playlist costs one extra count query.
     */
    private Playlist buildPlaylist(Cursor cursor) {
        int id = Integer.parseInt(cursor.getString(0));
        return new Playlist(id, cursor.getString(1), getSongCount(id));
    }

    /**
     * Matches on the media id (song_real_id), not on the sequence number.
     */
    public void removeSong(long songId, int playlistId) {
        SQLiteDatabase db = getWritableDatabase();
        String deleteQuery = "DELETE FROM " + PlaylistDatabase.SongInfo.TABLE_NAME +
                             " WHERE " + SongInfo.COLUMN_SONG_REAL_ID + "='" + songId + "'" +
                             " AND " + SongInfo.COLUMN_SONG_PLAYLIST_ID + "='" + playlistId + "'";
        db.execSQL(deleteQuery);
    }

    public void removeSongs(ArrayList<Long> songs, int playlistId) {
        SQLiteDatabase db = getWritableDatabase();
        // Ids are joined into an IN list: [3, 8] becomes "song_real_id in (3,8)".
        String condition = SongInfo.COLUMN_SONG_REAL_ID + " in (" + TextUtils.join(",", songs) + ")";
        String deleteQuery = "DELETE FROM " + PlaylistDatabase.SongInfo.TABLE_NAME +
                             " WHERE " + SongInfo.COLUMN_SONG_PLAYLIST_ID + "='" + playlistId + "'" +
                             " AND " + condition;
        db.execSQL(deleteQuery);
    }

    /**
     * Removes the playlist row, then every song row that points to it.
     */
    public void deletePlaylist(int playlistId) {
        SQLiteDatabase db = getWritableDatabase();

        String deletePlaylist = "DELETE FROM " + PlaylistInfo.TABLE_NAME +
                                " WHERE " + PlaylistInfo.COLUMN_ID + "='" + playlistId + "'";

        String deleteSongs = "DELETE FROM " + PlaylistDatabase.SongInfo.TABLE_NAME +
                             " WHERE " + SongInfo.COLUMN_SONG_PLAYLIST_ID + "='" + playlistId + "'";

        db.execSQL(deletePlaylist);
        db.execSQL(deleteSongs);

    }

    /**
     * Putting null in the id column lets AUTOINCREMENT assign it; nothing stops two playlists from
     * sharing a name.
     */
    public void createPlaylist(String name) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.putNull(PlaylistInfo.COLUMN_ID);
        values.put(PlaylistInfo.COLUMN_NAME, name);
        db.insert(PlaylistInfo.TABLE_NAME, null, values);
    }

    /**
     * Returns the shared songs field, not a fresh list.
     */
    public ArrayList<Music> getSongs(int playlistId) {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<String> songIdsList=getSongIds(db,playlistId);
        songs.clear();
        loadSongs(songIdsList);
        return songs;
    }

    /**
     * Appends and never clears. For 1200 ids it loads 500, recurses on a copy holding the other
     * 700, loads 500 more, then loads the last 200. An empty list does nothing.
     */
    public void loadSongs(List<String> songIds) {
        if (songIds.size() > 500) {
            List<String> sublist = songIds.subList(0, 500);
            songs.addAll(MediaQuery.querySongsByIds(context, sublist));
            List<String> list = new ArrayList<>(songIds);
            //loads in chunks of 500: the ids just loaded are removed from a copy
            //of the list and the rest is loaded by calling this method again
            for (String id : sublist) {
                list.remove(id);
            }
            loadSongs(list);
        } else if (songIds.size() > 0) {
            songs.addAll(MediaQuery.querySongsByIds(context, songIds));
        }
    }

    /**
     * Column 1 is song_real_id by the CREATE order. With no ORDER BY, rows come in whatever order
     * SQLite returns them, not by song_id.
     */
    private ArrayList<String> getSongIds(SQLiteDatabase db, int playlistId) {
        String sql = "SELECT  * FROM " + SongInfo.TABLE_NAME
                     + " WHERE " + SongInfo.COLUMN_SONG_PLAYLIST_ID + "='" + playlistId + "'";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<String> songIds = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                // The value is parsed to int and turned back into a string, the form loadSongs
                // takes.
                songIds.add(Integer.parseInt(cursor.getString(1)) + "");
            } while (cursor.moveToNext());
        }

        if (cursor != null)
            cursor.close();
        return songIds;
    }

    /**
     * Counts the song rows whose playlist column matches.
     */
    public long getSongCount(int playlistId) {
        String sql = "select count(*) from " + SongInfo.TABLE_NAME +
                     " where " + SongInfo.COLUMN_SONG_PLAYLIST_ID + "='" + playlistId + "'";
        return DatabaseUtils.longForQuery(getWritableDatabase(), sql, null);
    }

    /**
     * max() over no rows is NULL, which longForQuery reads as 0, so an empty playlist starts at 1;
     * a highest value of 5 gives 6.
     */
    public long getNextSongId(int playlistId) {
        String sql = "select max(" + SongInfo.COLUMN_SONG_ID + ") from " + SongInfo.TABLE_NAME +
                         " where " + SongInfo.COLUMN_SONG_PLAYLIST_ID + "='" + playlistId + "'";
        return DatabaseUtils.longForQuery(getWritableDatabase(), sql, null)+1;
    }

    /**
     * When the song is not in the playlist the query returns no row, and longForQuery throws
     * SQLiteDoneException.
     */
    public long getSongId(long songId,int playlistId) {
        String sql = "SELECT " + SongInfo.COLUMN_SONG_ID + " FROM  " + SongInfo.TABLE_NAME +
                     " WHERE " + SongInfo.COLUMN_SONG_REAL_ID + "='" + songId + "'" +
                     " AND " + SongInfo.COLUMN_SONG_PLAYLIST_ID + "='" + playlistId + "'";
        return DatabaseUtils.longForQuery(getWritableDatabase(), sql, null);
    }

    /**
     * Because of the primary key the result is only 0 or 1.
     */
    public long countSongInPlaylist(long songId, int playlistId) {
        String sql = "SELECT count(" + SongInfo.COLUMN_SONG_ID + ") FROM  " + SongInfo.TABLE_NAME +
                     " WHERE " + SongInfo.COLUMN_SONG_REAL_ID + "='" + songId + "'" +
                     " AND " + SongInfo.COLUMN_SONG_PLAYLIST_ID + "='" + playlistId + "'";
        return DatabaseUtils.longForQuery(getWritableDatabase(), sql, null);
    }
}
