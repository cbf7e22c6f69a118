/*
 * Reads and edits playlists held in the Android MediaStore through the ContentResolver. One shared
 * instance, built on the application context, serves the reads: listing playlists with their
 * member counts, and loading a playlist's songs. Static helpers take a Context and handle lookup
 * by name, create, rename, delete and adding or removing members. getSongs collects member audio
 * ids in play order, then loadSongs fetches them in batches of 500 into the shared songs list,
 * which each call clears and returns. New members are numbered after the play order of the last
 * member row.
 */
package app.player;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.loader.MediaQuery;

import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.items.Playlist;

import java.util.ArrayList;
import java.util.List;

public class MediaStorePlaylists {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static MediaStorePlaylists instance;
    /**
     * Result buffer shared by getSongs and loadSongs; every getSongs call clears and refills this
     * same object, so a list returned earlier changes under its holder.
     */
    ArrayList<Music> songs = new ArrayList<>();
    private Context context;

    /**
     * Synchronized so two threads racing on the first call cannot build two instances; it keeps
     * the application context rather than the caller's.
     */
    public static synchronized MediaStorePlaylists getInstance(Context context) {
        if (instance==null) {
            instance=new MediaStorePlaylists(context.getApplicationContext());
        }
        return instance;
    }

    private MediaStorePlaylists(Context context) {
        this.context=context;
    }

    public ArrayList<Playlist> getPlaylists() {
        // Column order matters: buildPlaylist reads index 0 as the id and index 1 as the name;
        // rows come sorted by name.
        String[] projection = {MediaStore.Audio.Playlists._ID,MediaStore.Audio.Playlists.NAME};
        Cursor cursor=context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                projection,null,null, MediaStore.Audio.Playlists.NAME);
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
     * Each playlist costs one extra member-count query, so listing N playlists runs N+1 queries.
     */
    private Playlist buildPlaylist(Cursor cursor) {
        int id = Integer.parseInt(cursor.getString(0));
        return new Playlist(id, cursor.getString(1), countMembers(id));
    }

    /**
     * Counts the rows of the playlist's members URI, giving 0 when the query returns a null
     * cursor.
     */
    public int countMembers(int playlistId) {
        Uri uri=MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        String[] projection = new String[]{MediaStore.Audio.Playlists.Members._ID};
        Cursor cursor = context.getContentResolver().query
                (uri, projection, null, null, null);
        int count=0;
        if (cursor != null)
            count=cursor.getCount();
        if (cursor != null)
            cursor.close();
        return count;
    }

    /**
     * Returns the shared songs field, not a fresh list.
     */
    public ArrayList<Music> getSongs(int playlistId) {
        ArrayList<String> songIdsList=getSongIds(playlistId);
        songs.clear();
        loadSongs(songIdsList);
        return songs;
    }

    /**
     * Sorting by PLAY_ORDER makes the id list, and so the loaded songs, follow the playlist's
     * order.
     */
    private ArrayList<String> getSongIds(int playlistId) {
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        String[] projection = new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID};
        String sortOrder = MediaStore.Audio.Playlists.Members.PLAY_ORDER;
        Cursor cursor = context.getContentResolver().query
                (uri, projection, null, null, sortOrder);
        ArrayList<String> songIds = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                // Ids become decimal strings (42 becomes "42") because loadSongs works on string
                // lists.
                songIds.add(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID))+"");
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return songIds;
    }

    /**
     * Appends to songs and never clears it. For 1200 ids it loads 500, recurses on a copy holding
     * the other 700, loads 500 more, then loads the last 200: three queries. An empty list does
     * nothing.
     */
    public void loadSongs(List<String> songIds) {
        if (songIds.size() > 500) {
            List<String> sublist = songIds.subList(0, 500);
            songs.addAll(MediaQuery.querySongsByIds(context, sublist));
            List<String> list = new ArrayList<>(songIds);
            //loads in chunks of 500: the ids just loaded are removed from a copy
            //of the list and the rest is loaded by calling this method again
            for (String id : sublist) {
                // Removes one occurrence per loaded id from the copy.
                list.remove(id);
            }
            loadSongs(list);
        } else if (songIds.size() > 0) {
            songs.addAll(MediaQuery.querySongsByIds(context, songIds));
        }
    }

    /**
     * Matches the name exactly and returns the first row's id, or -1 if nothing matches or the
     * cursor is null.
     */
    public static long getPlaylistId(Context context, String name) {
        Uri uri= MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        String[] projection=new String[]{MediaStore.Audio.Playlists._ID};
        String whereval=MediaStore.Audio.Playlists.NAME+"=?";
        Cursor cursor=context.getContentResolver().
                query(uri, projection, whereval, new String[]{name},
                        null);
        long id = -1;
        if(cursor!=null) {
            if (cursor.moveToNext()) {
                id = cursor.getLong(0);
            }
            cursor.close();
        }
        return id;
    }

    /**
     * A missing playlist is inserted and its id is parsed from the last segment of the returned
     * URI; the id stays -1 if the insert returns null. An existing playlist has all its members
     * deleted, so callers get an empty playlist either way, ready to refill.
     */
    public static long getOrCreatePlaylist(Context context, String name) {
        long id = getPlaylistId(context, name);
        if (id == -1) {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Audio.Playlists.NAME, name);
            Uri uri = context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
            if(uri != null) {
                id = Long.parseLong(uri.getLastPathSegment());
            }
        } else {
            Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", id);
            context.getContentResolver().delete(uri, null, null);
        }
        return id;
    }

    /**
     * Deletes the playlist row addressed by appending the id to the playlists URI.
     */
    public static void deletePlaylist(Context context, long id) {
        Uri uri= ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,id);
        context.getContentResolver().delete(uri,null,null);
    }

    /**
     * Renames by updating the NAME column of the row whose _ID matches.
     */
    public static void renamePlaylist(Context context, String name, long playlistId) {
        Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        String where = MediaStore.Audio.Playlists._ID + " =? ";
        String[] whereVal = {Long.toString(playlistId)};
        contentValues.put(MediaStore.Audio.Playlists.NAME, name);
        contentResolver.update(uri, contentValues, where, whereVal);
    }

    /**
     * Runs one delete per audio id and sums the rows removed; a repeated id adds 0 the second
     * time. An id of -1 returns 0 without touching the resolver.
     */
    public static int removeSongs(Context context, long playlistId, ArrayList<Long> songs) {
        int deletedrows = 0;
        if(playlistId==-1)
            return deletedrows;
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        for (long id: songs) {
            String condition = MediaStore.Audio.Playlists.Members.AUDIO_ID + "=" + id;
            int val = context.getContentResolver().delete(uri, condition, null);
            deletedrows += val;
        }
        return deletedrows;
    }

    /**
     * New members get play orders starting at the last member row's PLAY_ORDER plus one, or 0 when
     * the playlist is empty. With a last value of 4 and three songs, they get 5, 6 and 7. The
     * result is songs.size(), not a count reported by the insert.
     */
    public static int addSongs(Context context, long playlistId, ArrayList<Long> songs) {
        if(playlistId==-1)
            return 0;
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        String[] projection = new String[]{MediaStore.Audio.Playlists.Members.PLAY_ORDER};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        int base = 0;
        if (cursor.moveToLast()) {
            base = cursor.getInt(0) + 1;
        }
        cursor.close();
        // Only sizes each ContentValues for its two columns.
        final int NUM_PROJECTION_COLS = 2;
        final int size = songs.size();
        if (size > 0) {
            ContentValues[] contentValues=new ContentValues[size];
            for (int i = 0; i < size; i++) {
                ContentValues values = new ContentValues(NUM_PROJECTION_COLS);
                values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + i);
                values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songs.get(i));
                contentValues[i] = values;
            }
            context.getContentResolver().bulkInsert(uri, contentValues);
        }
        return size;
    }

    /**
     * Deletes the given ids, then appends them, so they end up at the end of the play order in the
     * list's order.
     */
    public static void replaceSongs(Context context, long playlistId, ArrayList<Long> songs) {
        removeSongs(context, playlistId, songs);
        addSongs(context, playlistId, songs);
    }

}
