/*
 * Keeps a one-table SQLite backup of the play queue as rows of song ids, one per queue entry, each
 * with a flag marking the last played position. saveBackup replaces the whole table in one
 * transaction, loadBackup reads the ids back and resolves them through MediaQuery into the shared
 * queue list, and loadSongs splits large id lists into batches. One instance is shared
 * process-wide through getInstance.
 */
package app.player;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.loader.MediaQuery;

import com.telvara.nplayer.items.Music;

import java.util.ArrayList;
import java.util.List;

public class PlaybackBackupDatabase extends SQLiteOpenHelper {

    private Context context;
    /**
     * Lazily created singleton; getInstance is synchronized so two threads can't create separate
     * helpers.
     */
    private static PlaybackBackupDatabase instance;
    /**
     * One list reused by every load: loadBackup clears and refills it and returns this same
     * instance, so a list returned earlier changes on the next load.
     */
    ArrayList<Music> queue = new ArrayList<>();

    public static synchronized PlaybackBackupDatabase getInstance(Context context) {
        if (instance == null) {
            // Holds the application context rather than the passed one, so the singleton does not
            // keep an activity or service context alive.
            instance = new PlaybackBackupDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private PlaybackBackupDatabase(Context context) {
        super(context, "PlaybackDBBackUp", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // song_id is an autoincrement row key; song_real_id holds the queue entry's song id and
        // song_last_played the flag written by saveBackup.
        final String CREATE_BACKUP = "CREATE TABLE songs_backup "
                + "(song_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "song_real_id INTEGER," +
                "song_last_played INTEGER)";
        db.execSQL(CREATE_BACKUP);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + "songs_backup");
    }

    private void clearTable(SQLiteDatabase db) {
        try {
            db.execSQL("DELETE FROM " + "songs_backup");
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
        }
    }

    public void clearBackup() {
        try {
            clearTable(this.getWritableDatabase());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeSong(long id) {
        SQLiteDatabase sqldb = this.getWritableDatabase();
        // Deletes every row with that song id, so a song queued several times loses all its
        // entries.
        sqldb.delete("songs_backup", "song_real_id=" + id, null);
    }

    public void saveBackup(ArrayList<Music> songs, int lastPlayedPos) {
        // Obtained outside the try, so a failure to open the database reaches the caller instead
        // of being printed.
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            // Clearing inside the transaction means that if any insert throws, endTransaction
            // rolls back the delete too and the previous backup survives.
            clearTable(db);
            for (int i = 0; i < songs.size(); i++) {
                ContentValues cv = new ContentValues();
                // A null key lets AUTOINCREMENT assign song_id.
                cv.putNull("song_id");
                cv.put("song_real_id", songs.get(i).getId());
                // Only the row at lastPlayedPos is flagged; a position outside 0..size-1, such as
                // -1, leaves every row unflagged.
                if (i == lastPlayedPos)
                    cv.put("song_last_played", true);
                else
                    cv.put("song_last_played", false);
                db.insert("songs_backup",
                        null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<Music> loadBackup() {
        try {
            SQLiteDatabase sqldb = this.getWritableDatabase();
            Cursor c = sqldb.rawQuery("SELECT * FROM " + "songs_backup", null);
            ArrayList<String> ids = new ArrayList<>();
            try {
                if (c.moveToFirst()) {
                    do {
                        // Column 1 is song_real_id, since song_id is column 0 in the created
                        // table; ids are kept as strings for MediaQuery.querySongsByIds.
                        ids.add("" + c.getInt(1));
                    } while (c.moveToNext());
                }
                // Cleared only after the cursor is read, so a failure before this point returns
                // the previous contents unchanged.
                queue.clear();
                if (ids.size() > 0)
                    loadSongs(ids);
            } finally {
                if (c != null && !c.isClosed())
                    c.close();
            }

            if (c != null && !c.isClosed())
                c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a caught exception this may be empty or only partly filled.
        return queue;
    }

    public void loadSongs(List<String> list) {
        // Queries in batches of 990 ids and recurses on the rest, so 2000 ids run as 990, 990,
        // then 10. Removing each batch id from the copy drops the first 990 entries even with
        // duplicates, since remove takes the first match.
        if (list.size() > 990) {
            // handle big playlist
            List<String> subList = list.subList(0, 990);
            queue.addAll(MediaQuery.querySongsByIds(context, subList));
            List<String> newLIst = new ArrayList<>(list);
            for (String num : subList) {
                newLIst.remove(num);
            }
            loadSongs(newLIst);
        } else {
            if (list.size() > 0)
                queue.addAll(MediaQuery.querySongsByIds(context, list));
        }
    }
}
