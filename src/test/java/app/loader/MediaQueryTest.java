/*
 * Runs the query the all-songs list uses against a test media store holding three tagged files,
 * and checks which rows come back, their order, their fields and the album id they share.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.telvara.nplayer.stubs.TestMedia;

import org.jaudiotagger.tag.FieldKey;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaQueryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The all-songs list (the URI, columns, filter and order of MediaQuery.querySongsMinDuration,
     * with a hide duration of 2 s) shows the scanned files' tags in title order, without the song
     * that is too short.
     */
    @Test
    public void allSongsQueryListsScannedSongsByTitle() throws Exception {
        TestMedia.registerMediaStore();
        // Beta is added before Alpha, so only the title order can put Alpha first.
        long beta = TestMedia.addSong(folder.newFile("b.mp3"), 3, FieldKey.TITLE, "Beta",
                FieldKey.ARTIST, "Ann", FieldKey.ALBUM, "First");
        long alpha = TestMedia.addSong(folder.newFile("a.mp3"), 3, FieldKey.TITLE, "Alpha",
                FieldKey.ARTIST, "Ann", FieldKey.ALBUM, "First");
        // At one second, this clip is below the 2000 ms filter and must not be counted.
        TestMedia.addSong(folder.newFile("c.mp3"), 1, FieldKey.TITLE, "Clip");

        // The column order fixes the cursor indexes read below: 0 title, 1 id, 2 artist, 3 album,
        // 4 album id, 6 duration and 7 path; the date added at 5 is not checked.
        String[] columns = {MediaStore.Audio.Media.TITLE, BaseColumns._ID, MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.ALBUM, MediaStore.Audio.AudioColumns.ALBUM_ID,
                MediaStore.Audio.AudioColumns.DATE_ADDED, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.AudioColumns.DATA};
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " = 1 AND duration>=" + 2000, null,
                MediaStore.Audio.Media.TITLE + " ASC");

        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Alpha", cursor.getString(0));
        assertEquals(alpha, cursor.getLong(1));
        assertEquals("Ann", cursor.getString(2));
        assertEquals("First", cursor.getString(3));
        long albumId = cursor.getLong(4);
        // The duration, in milliseconds, of a file made three seconds long; the range allows a
        // reading slightly below 3000.
        assertTrue(cursor.getLong(6) > 2900 && cursor.getLong(6) <= 3000);
        assertTrue(cursor.getString(7).endsWith("/a.mp3"));
        cursor.moveToNext();
        assertEquals("Beta", cursor.getString(0));
        assertEquals(beta, cursor.getLong(1));
        // Both songs carry the album First by Ann, so they share one album id.
        assertEquals(albumId, cursor.getLong(4));
        cursor.close();
    }
}
