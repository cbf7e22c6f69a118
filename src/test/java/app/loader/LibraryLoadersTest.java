/*
 * Robolectric tests that build a small music tree under the app's files folder, register each song
 * in a test media store and run the folder loaders directly. FolderLoader is checked for listing a
 * folder's subfolders before its songs, with a song count for each, and for a path that can't be
 * read. SongFolderLoader is checked for keeping folders with the same name apart and for reloading
 * after a change made while it was stopped.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.jaudiotagger.tag.FieldKey;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.telvara.nplayer.items.Artist2;
import com.telvara.nplayer.items.ArtistListResult;
import com.telvara.nplayer.items.MusicFolder;
import com.telvara.nplayer.stubs.TestMedia;

/** The folder pages' loaders: the browser's FolderLoader and the grid's SongFolderLoader. */
@RunWith(RobolectricTestRunner.class)
public class LibraryLoadersTest {
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every test builds its tree here through fill, and the loaders are pointed at this folder or
     * at one below it.
     */
    final File root = new File(context.getFilesDir(), "lib");

    /** lib/rock/a.mp3, lib/rock2/b.mp3, lib/Blues/live/c.mp3, lib/rock/live/d.mp3, lib/zed.mp3, lib/apple.mp3, an empty folder and a text file. */
    void fill() throws Exception {
        TestMedia.registerMediaStore();
        for (String dir : new String[]{"rock/live", "rock2", "Blues/live", "empty"}) {
            new File(root, dir).mkdirs();
        }
        // Each song is five seconds long and gets its own path, in upper case, as its title.
        String[] files = {"rock/a.mp3", "rock2/b.mp3", "Blues/live/c.mp3", "rock/live/d.mp3", "zed.mp3", "apple.mp3"};
        for (String file : files) {
            TestMedia.addSong(new File(root, file), 5, FieldKey.TITLE, file.toUpperCase());
        }
        // A file that is not audio, which must not appear in any result.
        new File(root, "notes.txt").createNewFile();
    }

    @Test
    public void browserListsFoldersByNameFirst_eachCountingOnlyTheMusicBelowIt_thenTheSongs() throws Exception {
        fill();
        LoadResult<List<MusicFolder>> result = new FolderLoader(context, root).loadInBackground();
        assertTrue(result.isLoaded());
        List<String> rows = new ArrayList<>();
        for (MusicFolder item : result.getData()) {
            rows.add(item.getName() + " " + item.getSongCount() + (item.isFolder() ? "" : " " + item.getTitle()));
        }
        // Folders come first, in case-insensitive order, each counting the songs anywhere below
        // it: rock holds a.mp3 and live/d.mp3, so its count is 2. The empty folder and notes.txt
        // are absent, and only the songs carry a title.
        assertEquals("[Blues 1, rock 2, rock2 1, apple.mp3 1 APPLE.MP3, zed.mp3 1 ZED.MP3]", rows.toString());
    }

    @Test
    public void browserReportsAFolderItCannotReadAsNotLoaded() throws Exception {
        fill();
        // This folder was never created: the result is marked as not loaded and holds an empty
        // list.
        LoadResult<List<MusicFolder>> result = new FolderLoader(context, new File(root, "gone")).loadInBackground();
        assertFalse(result.isLoaded());
        assertTrue(result.getData().isEmpty());
    }

    @Test
    public void gridKeepsSameNamedFoldersInDifferentPlacesApart() throws Exception {
        fill();
        List<String> live = new ArrayList<>();
        for (Artist2 folder : new SongFolderLoader(context).loadInBackground().getArtists()) {
            if (folder.getName().equals("live")) {
                live.add(folder.getFolderPath() + " " + folder.getSongs().size());
            }
        }
        assertEquals(2, live.size());
        // Two folders are named live, one under rock and one under Blues; each keeps its own path
        // and its single song.
        assertTrue(live.contains(new File(root, "rock/live").getPath() + " 1"));
    }

    @Test
    public void gridReloadsOnItsNextStartWhenSongsChangedWhileItWasStopped() throws Exception {
        fill();
        SongFolderLoader loader = new SongFolderLoader(context);
        List<ArtistListResult> results = new ArrayList<>();
        // Results arrive asynchronously through the listener, so settle runs up to 50 times until
        // the first one comes in.
        loader.registerListener(0, (l, data) -> results.add(data));
        loader.startLoading();
        for (int i = 0; i < 50 && results.isEmpty(); i++) {
            TestMedia.settle();
        }
        loader.stopLoading();
        new File(root, "jazz").mkdirs();
        TestMedia.addSong(new File(root, "jazz/e.mp3"), 5, FieldKey.TITLE, "E");
        TestMedia.settle();
        // After the song is added while the loader is stopped, this waits for up to three results
        // in all (or 50 settles) and checks that the newest lists jazz.
        loader.startLoading();
        for (int i = 0; i < 50 && results.size() < 3; i++) {
            TestMedia.settle();
        }
        List<String> folders = new ArrayList<>();
        for (Artist2 folder : results.get(results.size() - 1).getArtists()) {
            folders.add(folder.getName());
        }
        assertTrue(folders.contains("jazz"));
    }
}
