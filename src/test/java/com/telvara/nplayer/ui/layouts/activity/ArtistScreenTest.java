/*
 * Exercises ArtistActivity for the artist Ann. Her id comes from MediaQuery.findArtistId, so the
 * name and id extras agree. The tests check the header, the list order and its sort menu, and the
 * ACTION_PLAY_ARTIST broadcast from a tap. They also cover deleting a song through its menu, the
 * mini player's swipes and pause, and the two ways to leave. open() sets screen and list, and the
 * last test calls it a second time because Up has already finished the first screen.
 */
package com.telvara.nplayer.ui.layouts.activity;

import static com.telvara.nplayer.stubs.LibraryUi.column;
import static com.telvara.nplayer.stubs.LibraryUi.row;
import static com.telvara.nplayer.stubs.LibraryUi.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.loader.MediaQuery;
import app.player.AppPreferences;

import com.telvara.nplayer.R;
import com.telvara.nplayer.service.PlayerService;
import com.telvara.nplayer.stubs.LibraryUi;
import com.telvara.nplayer.stubs.PlaylistUi;
import com.telvara.nplayer.stubs.TestMedia;

/** ArtistActivity, as the artist page's songs button and the song menus open it. */
@RunWith(RobolectricTestRunner.class)
public class ArtistScreenTest {
    ArtistActivity screen;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        LibraryUi.setUp();
    }

    void open() {
        // The id is looked up from the same name that is passed as the name extra, so the list
        // holds Ann's three songs.
        screen = LibraryUi.start(ArtistActivity.class, "name", "Ann", "id", MediaQuery.findArtistId(LibraryUi.service, "Ann"));
        list = screen.findViewById(R.id.artist_songs_list);
    }

    @Test
    public void headerNamesTheArtistOverTheirSongs_andSortReordersThem() {
        open();
        assertEquals("Ann", text(screen, R.id.artist_header_name));
        assertEquals("3 songs", text(screen, R.id.artist_header_count));
        // The default order is by name, A to Z.
        assertEquals(Arrays.asList("Alpha", "Delta", "Gamma"), column(list, R.id.song_item_name));
        shadowOf(screen).clickMenuItem(R.id.action_song_sort);
        PlaylistUi.clickPopupItem(R.id.sort_name_desc);
        assertEquals(Arrays.asList("Gamma", "Delta", "Alpha"), column(list, R.id.song_item_name));
        // sort_name_desc is persisted as artist sort order 1.
        assertEquals(1, new AppPreferences(screen).artistSongSortOrder());
    }

    @Test
    public void tapPlaysTheArtistFromThatSong_andClosesToNowPlaying() {
        LibraryUi.showNowPlayingAfterTap();
        open();
        row(list, 2).performClick();
        TestMedia.settle();
        // Row 2 here plays Delta, and the broadcast reports it as pos 1.
        assertEquals(1, PlaylistUi.broadcasts(PlayerService.ACTION_PLAY_ARTIST).get(0).getIntExtra("pos", -1));
        assertEquals("Delta", LibraryUi.playing().getTitle());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void deleteFromTheSongMenuRemovesThatSongsRow() {
        open();
        row(list, 2).findViewById(R.id.song_item_menu).performClick();
        PlaylistUi.clickPopupItem(R.id.popup_song_delete);
        PlaylistUi.clickSheetItem(R.id.share_remove);
        assertEquals(Arrays.asList("Alpha", "Gamma"), column(list, R.id.song_item_name));
        // The delete removes the file itself as well as the row: looking up live/d.mp3 by path now
        // returns null.
        assertNull(MediaQuery.findSongByPath(LibraryUi.music.getPath() + "/live/d.mp3", screen));
    }

    @Test
    public void miniPlayerShowsThePlayingSong_pausesIt_andSwipesChangeIt() {
        open();
        row(list, 2).performClick();
        TestMedia.settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.small_panel_use).getVisibility());
        assertEquals("Delta", text(screen, R.id.mini_player_song_name));
        View panel = screen.findViewById(R.id.small_panel);
        // A leftward fling from x 400 to 10 skips forward from Delta to Gamma, and the mini
        // player's title follows. The rightward fling comes back to Delta.
        LibraryUi.fling(panel, 400, 10);
        assertEquals("Gamma", LibraryUi.playing().getTitle());
        assertEquals("Gamma", text(screen, R.id.mini_player_song_name));
        LibraryUi.fling(panel, 10, 400);
        assertEquals("Delta", LibraryUi.playing().getTitle());
        screen.findViewById(R.id.controller_play_mini).performClick();
        TestMedia.settle();
        assertFalse(LibraryUi.service.getPlayerHandler(screen).getPlayer().isPlaying());
        LibraryUi.tap(panel);
        // A tap on the panel reports RESULT_OK, unlike Up or the edge swipe.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void upAndSwipeFromTheLeftEdgeCloseWithoutAResult() {
        open();
        // Up closes with RESULT_CANCELED, and the screen is opened again to test the edge swipe on
        // a fresh instance.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        open();
        View decor = screen.getWindow().getDecorView();
        LibraryUi.fling(decor, 2, decor.getWidth() * 0.9f);
        assertTrue(screen.isFinishing());
    }
}
