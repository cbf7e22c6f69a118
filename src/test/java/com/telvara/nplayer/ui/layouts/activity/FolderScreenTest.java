/*
 * Checks FolderActivity for the music root folder. setUp opens it with the folder path, the name
 * "music" and the album id of a.mp3, and keeps the song list. The tests cover the header and its
 * fallback colour, the sort menu, and the ACTION_PLAY_ALL_NEW_FOLDER_SONGS broadcast with its
 * path. They also cover shuffle, deleting a song and how the next play request reflects that, then
 * the mini player and the edge swipe.
 */
package com.telvara.nplayer.ui.layouts.activity;

import static com.telvara.nplayer.stubs.LibraryUi.column;
import static com.telvara.nplayer.stubs.LibraryUi.row;
import static com.telvara.nplayer.stubs.LibraryUi.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.player.AppPreferences;

import com.telvara.nplayer.R;
import com.telvara.nplayer.service.PlayerService;
import com.telvara.nplayer.stubs.LibraryUi;
import com.telvara.nplayer.stubs.PlaylistUi;
import com.telvara.nplayer.stubs.TestMedia;

/** FolderActivity, as a tile of the folder grid opens it. */
@RunWith(RobolectricTestRunner.class)
public class FolderScreenTest {
    FolderActivity screen;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        LibraryUi.setUp();
        // The folder is the root music directory. Its list holds only the files directly in it
        // (Alpha, Beta, Gamma), not live/d.mp3 below it, so the header reads "3 songs".
        screen = LibraryUi.start(FolderActivity.class, "folderPath", LibraryUi.music.getPath(), "folderName", "music",
                "albumId", LibraryUi.albumOf("a.mp3"));
        list = screen.findViewById(R.id.folder_songs_list);
    }

    @Test
    public void headerNamesTheFolderOverItsOwnSongs_andSortReordersThem() {
        assertEquals("music", text(screen, R.id.toolbarTitle));
        assertEquals("3 songs", text(screen, R.id.folder_header_count));
        // As with albums, the header holder must carry a ColorDrawable in colorPrimaryFallBck; the
        // cast fails otherwise.
        assertEquals(ContextCompat.getColor(screen, R.color.colorPrimaryFallBck),
                ((ColorDrawable) screen.findViewById(R.id.folder_header_holder).getBackground()).getColor());
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), column(list, R.id.song_item_name));
        shadowOf(screen).clickMenuItem(R.id.action_song_sort);
        PlaylistUi.clickPopupItem(R.id.sort_artist_desc);
        // sort_artist_desc puts Beta first and is persisted as folder sort order 5.
        assertEquals("Beta", text(row(list, 0), R.id.song_item_name));
        assertEquals(5, new AppPreferences(screen).folderSongSortOrder());
    }

    @Test
    public void tapPlaysTheFolderFromThatSong() {
        row(list, 1).performClick();
        TestMedia.settle();
        Intent sent = PlaylistUi.broadcasts(PlayerService.ACTION_PLAY_ALL_NEW_FOLDER_SONGS).get(0);
        // The folder play request names the folder by its path in songPath, and the tapped row 1
        // (Beta) plays.
        assertEquals(LibraryUi.music.getPath(), sent.getStringExtra("songPath"));
        assertEquals("Beta", LibraryUi.playing().getTitle());
    }

    @Test
    public void shufflePlaysASongOfTheFolder() {
        screen.findViewById(R.id.folder_fab).performClick();
        TestMedia.settle();
        // Shuffle must land on one of the folder's own three songs.
        assertTrue(Arrays.asList("Alpha", "Beta", "Gamma").contains(LibraryUi.playing().getTitle()));
    }

    @Test
    public void deleteFromTheSongMenuRemovesTheRow_andTheNextPlayLeavesTheSongOut() {
        // Playing a song first means the tap after the delete sends a second broadcast, which is
        // read at index 1.
        row(list, 0).performClick();
        TestMedia.settle();
        row(list, 1).findViewById(R.id.song_item_menu).performClick();
        PlaylistUi.clickPopupItem(R.id.popup_song_delete);
        PlaylistUi.clickSheetItem(R.id.share_remove);
        // Row 1 (Beta) is deleted through its menu and the confirming sheet, leaving Alpha and
        // Gamma.
        assertEquals(Arrays.asList("Alpha", "Gamma"), column(list, R.id.song_item_name));
        row(list, 0).performClick();
        TestMedia.settle();
        // The play sent after the delete carries folderListUpdated true. With Alpha tapped, the
        // player then reports Delta as the next song.
        assertTrue(PlaylistUi.broadcasts(PlayerService.ACTION_PLAY_ALL_NEW_FOLDER_SONGS).get(1).getBooleanExtra("folderListUpdated", false));
        assertEquals("Delta", LibraryUi.service.getPlayerHandler(screen).getNextSong().getTitle());
    }

    @Test
    public void miniPlayerShowsThePlayingSong_pausesIt_andSwipesChangeIt() {
        row(list, 0).performClick();
        TestMedia.settle();
        assertEquals("Alpha", text(screen, R.id.mini_player_song_name));
        View panel = screen.findViewById(R.id.small_panel);
        // A leftward fling (x 400 to 10) skips forward from Alpha to Beta, and a rightward one
        // comes back.
        LibraryUi.fling(panel, 400, 10);
        assertEquals("Beta", LibraryUi.playing().getTitle());
        LibraryUi.fling(panel, 10, 400);
        assertEquals("Alpha", LibraryUi.playing().getTitle());
        screen.findViewById(R.id.controller_play_mini).performClick();
        TestMedia.settle();
        assertFalse(LibraryUi.service.getPlayerHandler(screen).getPlayer().isPlaying());
        // A panel tap closes the screen with RESULT_OK.
        LibraryUi.tap(panel);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void swipeFromTheLeftEdgeClosesWithoutAResult() {
        View decor = screen.getWindow().getDecorView();
        // An edge swipe from x 2 closes the screen with RESULT_CANCELED, unlike the panel tap.
        LibraryUi.fling(decor, 2, decor.getWidth() * 0.9f);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
