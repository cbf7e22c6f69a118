/*
 * Keeps the play queue and equalizer presets in a local SQLite database and rebuilds queue entries
 * from MediaStore. A single process-wide instance comes from getInstance. saveQueue replaces the
 * songs table with one row per queued track id and marks the row at the current position.
 * loadQueue reads those ids back and hands them to loadMusicByIds, which fills the shared queue
 * field in batches through MediaQuery.querySongsByIds. findMusic looks up one track directly in
 * MediaStore, and presets are stored one row per savePreset call and read back as a raw Cursor.
 */
package app.player;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.MediaStore;

import app.loader.MediaQuery;

import com.telvara.nplayer.items.Music;

import java.util.ArrayList;
import java.util.List;

public class PlaybackDatabase extends SQLiteOpenHelper {

    private static PlaybackDatabase instance = null;
    private Context context;

    /**
     * synchronized, so concurrent first calls still create just one instance; the helper keeps the
     * application context, not the one passed in.
     */
    public static synchronized PlaybackDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new PlaybackDatabase(context.getApplicationContext());
        }

        return instance;
    }
    private PlaybackDatabase(Context context) {
        // Version 1; raising it makes SQLiteOpenHelper run onUpgrade on existing databases.
        super(context, "PlaybackDB", null, 1);
        this.context = context;
    }

    /**
     * Returns a Music built from the MediaStore row whose _ID equals id. It returns null when no
     * row matches, the query gives no cursor, or any exception is thrown.
     */
    public Music findMusic(long id) {
        try {
            final String[] projection = new String[]{
                MediaStore.Audio.AudioColumns.TITLE,       //title          0
                MediaStore.Audio.AudioColumns._ID,         //_id            1
                MediaStore.Audio.AudioColumns.ARTIST,      //artist         2
                MediaStore.Audio.AudioColumns.ALBUM,       //album          3
                MediaStore.Audio.AudioColumns.ALBUM_ID,    //album_id       4
                MediaStore.Audio.AudioColumns.DATE_ADDED,  //date_added     5
                MediaStore.Audio.AudioColumns.DURATION,    //duration       6
                MediaStore.Audio.AudioColumns.DATA,           //path           7
            };
            // id is a long, so it is inlined as a number, for example "_id=42".
            final String selection = MediaStore.Audio.AudioColumns._ID+"="+id;
            final Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null);
            if (c != null) {
                if(c.moveToFirst()) {
                    final int titleColumn = c.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
                    final int idColumn = c.getColumnIndex(MediaStore.Audio.AudioColumns._ID);
                    final int artistColumn = c.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
                    final int albumColumn = c.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
                    final int albumIdColumn = c.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
                    final int dateAddColumn = c.getColumnIndex(MediaStore.Audio.AudioColumns.DATE_ADDED);
                    final int durationColumn = c.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION);
                    final int dataColumn = c.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
                    final long soundTrackId = c.getLong(idColumn);
                    final String title = c.getString(titleColumn);
                    final String artist = c.getString(artistColumn);
                    final String data = c.getString(dataColumn);
                    final long albumId = c.getLong(albumIdColumn);
                    final String albumName = c.getString(albumColumn);
                    final long dateAdded = c.getLong(dateAddColumn);
                    final long duration = c.getLong(durationColumn);
                    // The cursor is closed only after every column has been copied into locals,
                    // and before the Music is built.
                    if (c != null && !c.isClosed()) {
                        c.close();
                    }
                    return new Music(soundTrackId,title,artist,albumId,albumName,dateAdded,duration,data);
                }else {
                    if (c != null && !c.isClosed()) {
                        c.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // song_id is assigned by AUTOINCREMENT, song_real_id holds the MediaStore id, and
        // song_last_played marks the saved position.
        db.execSQL("CREATE TABLE songs (song_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "song_real_id INTEGER,"
                + "song_last_played INTEGER)");

        // Creates the preset table with fifteen TEXT columns after _id; the names and types arrays
        // must be the same length for any SQL to be produced.
        String createEqualizerTableSql = buildCreateTableSql("EqualizerPresetsTable",
                new String[]{"preset_name", "eq_32_hz", "eq_64_hz", "eq_128_hz", "eq_256_hz", "eq_512_hz", "eq_1000_hz", "eq_2000_hz", "eq_4100_hz", "eq_8200_hz", "eq_16400_hz", "eq_virtualizer", "eq_bass_boost", "eq_loudness", "eq_reverb"},
                new String[]{"TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT"});
        db.execSQL(createEqualizerTableSql);
    }


    /**
     * Example: table "T", columns {"a","b"}, types {"TEXT","INTEGER"} give "CREATE TABLE IF NOT
     * EXISTS T(_id INTEGER PRIMARY KEY, a TEXT, b INTEGER)". Arrays of different lengths return an
     * empty string.
     */
    private String buildCreateTableSql(String tableName, String[] columnsTitles, String[] type){
        String table = "";
        if(columnsTitles.length == type.length){
            table = "CREATE TABLE IF NOT EXISTS "+ tableName +"(_id INTEGER PRIMARY KEY, ";
            for (int i = 0; i < columnsTitles.length; i++) {

                if(i==columnsTitles.length-1){
                    table+= columnsTitles[i] + " " + type[i] + ")";
                }else {
                    table+= columnsTitles[i] + " " + type[i] + ", ";
                }
            }
        }
        return table;
    }



    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops only the songs table; EqualizerPresetsTable stays as it is.
        db.execSQL("DROP TABLE IF EXISTS songs");

    }

    public void clearSongs(){
        try{
            // Any exception, including one from getWritableDatabase, is printed here rather than
            // thrown.
            deleteAllSongs(getWritableDatabase());
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * The delete and all inserts run in one transaction. If any step throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back, so the previous queue
     * remains.
     */
    public void saveQueue(ArrayList<Music> queue, int position) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            deleteAllSongs(db);
            for (int i = 0; i < queue.size(); i++) {
                ContentValues values = new ContentValues();
                // A null song_id lets AUTOINCREMENT assign the key.
                values.putNull("song_id");
                values.put("song_real_id", queue.get(i).getId());
                // Only the row at position gets true; a position outside 0 to size-1 marks no row.
                if (i == position) {
                    values.put("song_last_played", true);
                } else {
                    values.put("song_last_played", false);
                }
                db.insert("songs", null, values);
            }
            db.setTransactionSuccessful();
        }catch(Exception e){
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * Shared result list: loadQueue clears it and loadMusicByIds appends to it. Each call returns
     * this same object, and the next loadQueue replaces its contents.
     */
    ArrayList<Music>queue = new ArrayList<>();
    public ArrayList<Music> loadQueue() {
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM songs", null);
        ArrayList<String> ids = new ArrayList<String>();
        try {
            if(cursor.moveToFirst()){
                do{
                    // With SELECT *, index 1 is song_real_id given the CREATE TABLE order; ids are
                    // kept as strings for querySongsByIds.
                    ids.add(cursor.getInt(1)+"");
                }while(cursor.moveToNext());
            }
            queue.clear();
            if (ids.size() > 0) {
                loadMusicByIds(ids);
            }
        } finally{
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return queue;
    }


    // Loads the songs in batches of at most 990 ids
    public void loadMusicByIds(List<String>ids){
        // Example: 2000 ids query the first 990 and recurse on 1010, which queries 990 more and
        // recurses on the last 20.
        if (ids.size() > 990) {
            List<String> subIds = ids.subList(0, 990);
            queue.addAll(MediaQuery.querySongsByIds(context,subIds));
            // Each id of the batch removes one matching entry from this copy, leaving the ids for
            // the recursive call.
            List<String> SongsNotLoaded = new ArrayList<>(ids);
            for (String id : subIds)
                SongsNotLoaded.remove(id);
            loadMusicByIds(SongsNotLoaded);
        }else{
            if(ids.size()>0)
                queue.addAll(MediaQuery.querySongsByIds(context,ids));
        }
    }

    public void deleteSong(long id) {
        // Removes every queued row for that MediaStore id.
        getWritableDatabase().delete("songs", "song_real_id=" + id, null);
    }

    private void deleteAllSongs(SQLiteDatabase db) {
        try {
            // Only SQLiteCantOpenDatabaseException is caught here; other exceptions reach the
            // caller, where clearSongs and saveQueue catch them.
            db.execSQL("DELETE FROM songs");
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
        }
    }

    public void savePreset(String name, int val32, int val64, int val128, int val256, int val512, int val1024, int val2048, int val4096, int val8192, int val16384,
                                      short virtualizer, short bassBoost, int loudness, short reverb) {
        ContentValues cv = new ContentValues();
        // The stored name gets three leading spaces, so deleteEqualizerPreset matches only a name
        // given in that stored form. Values go to columns in order, for example val1024 to
        // eq_1000_hz.
        cv.put("preset_name", "   "+name);
        cv.put("eq_32_hz", val32);
        cv.put("eq_64_hz", val64);
        cv.put("eq_128_hz", val128);
        cv.put("eq_256_hz", val256);
        cv.put("eq_512_hz", val512);
        cv.put("eq_1000_hz", val1024);
        cv.put("eq_2000_hz", val2048);
        cv.put("eq_4100_hz", val4096);
        cv.put("eq_8200_hz", val8192);
        cv.put("eq_16400_hz", val16384);
        cv.put("eq_virtualizer", virtualizer);
        cv.put("eq_bass_boost", bassBoost);
        cv.put("eq_loudness", loudness);
        cv.put("eq_reverb", reverb);
        SQLiteDatabase db = getWritableDatabase();
        db.insert("EqualizerPresetsTable", null, cv);
    }

    /**
     * The caller owns the returned Cursor and must close it.
     */
    public Cursor getEqualizerPresets() {
        SQLiteDatabase db = getWritableDatabase();
        return db.rawQuery("SELECT * FROM EqualizerPresetsTable", null);
    }

    public void deleteEqualizerPreset(String name) {
        SQLiteDatabase db = getWritableDatabase();
        // Single quotes are doubled before inlining, so it's becomes 'it''s'.
        db.delete("EqualizerPresetsTable", "preset_name = '" + name.replace("'", "''") + "'", null);
    }

    public void deleteAllEqualizerPresets() {
        SQLiteDatabase db = getWritableDatabase();
        // The where clause "1" matches every row.
        db.delete("EqualizerPresetsTable", "1", null);
    }

}
