/*
 * Keeps play history and favourites in a local SQLite database and turns the stored song ids back
 * into Music objects. recordPlay adds or bumps one row per song in MostAndRecentPlay;
 * getMostPlayed and getRecentlyPlayed read ids from that table, and getFavorites reads ids from
 * FavoritePlay, which setFavorite fills. These three pass their ids to loadSongs, which fetches
 * the matching songs through MediaQuery in batches into a single shared list field.
 * getRecentlyAdded and countDeviceSongs skip the database and query the device media store
 * directly.
 */
package app.player;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

import app.loader.MediaQuery;

import com.telvara.nplayer.items.Music;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class PlayHistoryDatabase extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops both tables, so all
     * play history and favourites are erased.
     */
    private static int databaseVersion = 1;
    private static String databaseName = "MostAndRecentPlayDB";
    private Context context;
    private static PlayHistoryDatabase instance;
    /**
     * Shared buffer filled by loadSongs; each loader that goes through loadSongs clears it first
     * and then returns this same list object.
     */
    ArrayList<Music> songs = new ArrayList<>();

    /**
     * Synchronized lazy singleton built on the application context, so holding it does not keep an
     * activity alive; the public constructor can still create separate helpers.
     */
    public static synchronized PlayHistoryDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new PlayHistoryDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public PlayHistoryDatabase(Context context) {
        super(context, databaseName, null, databaseVersion);
        this.context = context;
    }

    /**
     * Runs when the database file does not exist yet; if either statement fails, the error is only
     * printed and the helper carries on.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(getCreateRecentPlayTableSql());
            db.execSQL(getCreateFavoriteTableSql());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws away both tables and rebuilds them through onCreate, whatever the old and new
     * versions are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.execSQL("DROP TABLE IF EXISTS MostAndRecentPlay");
            db.execSQL("DROP TABLE IF EXISTS FavoritePlay");
            onCreate(db);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Bumps the play count of an existing row and reports whether one was found, so recordPlay
     * knows whether it still has to insert. For example, a stored count of 4 becomes 5 here, the
     * threshold at which getMostPlayed starts listing the song. Only the first matching row's
     * count is read, while updatePlayRow updates every row with that id.
     */
    private boolean updatePlayCount(final long songId) {
        boolean found = false;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try {
            String selectPlayCount =
                    "select playcount from MostAndRecentPlay where songid="
                            + songId;
            cursor = db.rawQuery(selectPlayCount, null);

            if (cursor != null && cursor.getCount() >= 1) {
                cursor.moveToNext();
                long playCount = cursor.getLong(cursor.getColumnIndex("playcount"));

                playCount += 1;
                updatePlayRow(playCount, songId, db);
                found = true;
            }
            closeCursor(cursor);
        } catch (Exception e) {
            closeCursor(cursor);
            e.printStackTrace();
        }

        return found;
    }

    /**
     * Writes the new count together with the current time, so each repeat play also moves the song
     * to the top of the recently played order. The id is quoted as text; the INTEGER affinity of
     * songid converts it back to a number for the comparison.
     */
    private void updatePlayRow(long playCount, long songId, SQLiteDatabase db) {
        try {
            ContentValues values = new ContentValues();
            values.put("playcount", playCount);
            values.put("lastplaytime", System.currentTimeMillis());
            String selectionClause = "songid=" + "'" + songId + "'";
            db.update("MostAndRecentPlay", values, selectionClause, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Update-or-insert: a first play inserts a row with count 1 and a null id so that
     * AUTOINCREMENT assigns the key; every later play goes through updatePlayCount.
     */
    public void recordPlay(long songId) {
        try {
            if(updatePlayCount(songId)){
                return;
            }
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.putNull("id");
            values.put("songid", songId);
            values.put("playcount", 1);
            values.put("lastplaytime", System.currentTimeMillis());
            db.insert("MostAndRecentPlay", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists songs played at least five times, newest play first, capped at 100 rows by the query.
     * Ids are collected as strings for loadSongs, and if the query fails part way, the ids read so
     * far are still loaded.
     */
    public ArrayList<Music> getMostPlayed() {
        ArrayList<String> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            String sql = "Select songid from MostAndRecentPlay where playcount>=5 order by lastplaytime DESC limit 100";
            cursor = db.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                do {
                    final int columnIndex =
                            cursor.getColumnIndex("songid");
                    ids.add(cursor.getInt(columnIndex) + "");
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            closeCursor(cursor);
            e.printStackTrace();
        }
        return loadSongs(ids);
    }
    
    /**
     * Same as getMostPlayed without the play-count filter; 1=1 is an always-true condition that
     * leaves every row eligible.
     */
    public ArrayList<Music> getRecentlyPlayed() {
        ArrayList<String> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();

            String sql = "Select songid from MostAndRecentPlay where 1=1 order by lastplaytime DESC limit 100";
            cursor = db.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                do {
                    final int columnIndex =
                            cursor.getColumnIndex("songid");
                    ids.add(cursor.getInt(columnIndex) + "");
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            closeCursor(cursor);
            e.printStackTrace();
        }

        return loadSongs(ids);
    }

    /**
     * Returns the shared field itself, so a later call to this method or to any loader built on it
     * clears and refills a list a caller may still hold.
     */
    public ArrayList<Music> loadSongs(ArrayList<String> ids) {
        songs.clear();
        loadSongsInBatches(ids);
        
        return songs;
    }

    /**
     * Queries at most 500 ids per MediaQuery call and recurses on the rest. For 1200 ids, 500 are
     * loaded, the remaining 700 recurse, 500 more are loaded, and then the last 200; an empty list
     * loads nothing. Removing the first 500 from a copy leaves the list passed in unchanged.
     */
    public void loadSongsInBatches(List<String> list) {
        if (list.size() > 500) {
            List<String> firstElements = list.subList(0, 500);

            songs.addAll(MediaQuery.querySongsByIds(context, firstElements));
            List<String> copy = new ArrayList<>(list);
            for (String element : firstElements) {
                copy.remove(element);
            }

            loadSongsInBatches(copy);
        } else if (list.size() > 0){
            songs.addAll(MediaQuery.querySongsByIds(context, list));
        }
    }

    /**
     * Counts play-history rows, but limit 100 caps the result, so it never goes above 100; the
     * sort order has no effect on the count. Returns 0 if the query throws.
     */
    public int countRecentPlays(){
        int count;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            String sql = "Select songid from MostAndRecentPlay where 1=1 order by lastplaytime ASC limit 100";
            cursor = db.rawQuery(sql, null);
            count = cursor.getCount();
        } catch (Exception e) {
            count = 0;
            closeCursor(cursor);
            e.printStackTrace();
        }
        closeCursor(cursor);
        return count;
    }

    /**
     * Counts songs played five or more times, likewise capped at 100, which matches the rows
     * getMostPlayed can return.
     */
    public int countMostPlayed(){
        int count;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            String sql = "Select songid from MostAndRecentPlay where playcount>=5 order by lastplaytime ASC limit 100";
            cursor = db.rawQuery(sql, null);
            count = cursor.getCount();
        } catch (Exception e) {
            count = 0;
            closeCursor(cursor);
            e.printStackTrace();
        }
        closeCursor(cursor);
        return count;
    }
    
    /**
     * Holds one row per song id in practice, since recordPlay updates instead of inserting once a
     * row exists; playcount may be null in the schema but both write paths in this class set it.
     */
    public static String getCreateRecentPlayTableSql() {
        return "CREATE TABLE MostAndRecentPlay" +
                " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "songid INTEGER NOT NULL," +
                "lastplaytime INTEGER NOT NULL," +
                "playcount INTEGER" +
                ");";
    }
    
    /**
     * songid is the primary key, so the REPLACE in setFavorite overwrites a song's single row
     * rather than adding another.
     */
    public static String getCreateFavoriteTableSql() {
        return "CREATE TABLE FavoritePlay" +
                " (songid INTEGER PRIMARY KEY," +
                "lastplaytime TEXT NOT NULL," +
                "isfavorite INTEGER NOT NULL" +
                ");";
    }

    /**
     * Unmarking a favourite keeps the row, with isfavorite 0 and a fresh timestamp, instead of
     * deleting it; the timestamp also sets the order used by getFavorites.
     */
    public void setFavorite(long songId, boolean isFavorite) {
        try {
            SQLiteDatabase db = getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("songid", songId);
            values.put("lastplaytime", System.currentTimeMillis());
            values.put("isfavorite", isFavorite ? 1 : 0);

            db.insertWithOnConflict("FavoritePlay", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts only rows flagged 1 and has no cap, unlike the play-history counts.
     */
    public int countFavorites() {
        int count;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();

            String sql = "Select songid from FavoritePlay where isfavorite=1";
            cursor = db.rawQuery(sql, null);
            count = cursor.getCount();
        } catch (Exception e) {
            count = 0;
            closeCursor(cursor);
            e.printStackTrace();
        }
        closeCursor(cursor);
        return count;
    }

    /**
     * Favourites are ordered by the time of their last setFavorite call, newest first, with no row
     * limit, so loadSongs may split them into batches of 500.
     */
    public ArrayList<Music> getFavorites() {
        ArrayList<String> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();

            String sql = "Select songid from FavoritePlay where isfavorite=1 order by lastplaytime DESC";
            cursor = db.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                do {
                    final int columnIndex =
                            cursor.getColumnIndex("songid");
                    ids.add(cursor.getInt(columnIndex) + "");
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            closeCursor(cursor);
            e.printStackTrace();
        }

        return loadSongs(ids);
    }

    /**
     * True only when a row for the id exists with the flag set; a song never marked, or marked and
     * then cleared, gives false, and so does a failed query.
     */
    public boolean isFavorite(long songId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();

            String sql = "Select songid from FavoritePlay where songid=" + songId +
                    " and isfavorite=1";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.getCount() >= 1) {
                    closeCursor(cursor);
                    return true;
                }
            }
        } catch (Exception e) {
            closeCursor(cursor);
            e.printStackTrace();
        }
        closeCursor(cursor);
        return false;
    }

    /**
     * Accepts null, for paths where the query threw before a cursor was assigned.
     */
    private void closeCursor(Cursor c) {
        if (c != null) {
            c.close();
        }
    }

    /**
     * Counts music rows in the device media store rather than in the database. The sort clause
     * carries limit 100, so the count covers at most the 100 newest tracks. A failed query leaves
     * the count at 0, and so does a null cursor, whose getCount call throws and is caught.
     */
    public int countDeviceSongs() {
        int count = 0;
        Cursor cursor = null;
        try {
            String[] projection = new String[]{
                    MediaStore.Audio.Media._ID
            };
            ContentResolver musicResolver = context.getContentResolver();
            Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            cursor = musicResolver.query(musicUri, projection,
                    MediaStore.Audio.Media.IS_MUSIC + "=1", null,
                    MediaStore.Audio.Media.DATE_ADDED + " DESC" + " limit 100");
            count = cursor.getCount();
        } catch (Exception e) {
            closeCursor(cursor);
            e.printStackTrace();
        }
        closeCursor(cursor);
        return count;
    }

    /**
     * Reads the media store directly into a local list that shadows the songs field, so it neither
     * clears nor is cleared by loadSongs.
     */
    public ArrayList<Music> getRecentlyAdded() {

        ArrayList<Music> songs = new ArrayList<>();

        String[] projection = new String[]{
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATA
        };
        ContentResolver musicResolver = context.getContentResolver();
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Query the 100 most recently added music tracks on external storage
        Cursor cur = musicResolver.query(musicUri, projection, MediaStore.Audio.Media.IS_MUSIC + "=1",
                null, MediaStore.Audio.Media.DATE_ADDED + " DESC" + " limit 100");

        if (cur != null) {
            try {
                // The literal column names match the MediaStore constants used in the projection.
                int titleColumn = cur.getColumnIndex("title");
                int idColumn = cur.getColumnIndex(MediaStore.Audio.Media._ID);
                int artistColumn = cur.getColumnIndex("artist");
                int dataColumn = cur.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
                int albumIdCol = cur.getColumnIndex("album_id");
                int albumColumn = cur.getColumnIndex("album");
                int dateColumn = cur.getColumnIndex("date_added");
                int durationColumn = cur.getColumnIndex("duration");

                if (cur.moveToFirst()) {

                    do {
                        try {
                            long id = cur.getLong(idColumn);
                            String title = cur.getString(titleColumn);
                            String artist = cur.getString(artistColumn);
                            String location = cur.getString(dataColumn);
                            long albumID = cur.getLong(albumIdCol);
                            String albumName = cur.getString(albumColumn);
                            long dateAdded = cur.getLong(dateColumn);
                            long duration = cur.getLong(durationColumn);
                            // Arguments follow the Music constructor's order: id, title, artist,
                            // album id, album name, date added, duration, then file path.
                            Music song = new Music(id, title, artist, albumID, albumName, dateAdded, duration, location);

                            songs.add(song);
                        } catch (Exception e) {
                            // skip rows that cannot be read
                        }
                    } while (cur.moveToNext());
                }
            } finally {
                // Closes the cursor even when a column lookup or cursor move throws outside the
                // per-row catch.
                cur.close();
            }
        }
        return songs;
    }
}
