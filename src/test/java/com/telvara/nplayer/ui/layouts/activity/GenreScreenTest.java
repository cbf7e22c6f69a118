/*
 * Checks GenreslistActivity for the Rock and Pop genres, whose ids come from LibraryUi.genreId,
 * and for an id with no songs. open(genreId) starts the screen and keeps the song list. The tests
 * then check the list and its sort, the ACTION_PLAY_GENRES_SONGS broadcast, shuffle, play-next
 * from the song menu, the mini player and the edge swipe.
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

/** GenreslistActivity, as a row of the genres page opens it. */
@RunWith(RobolectricTestRunner.class)
public class GenreScreenTest {
    GenreslistActivity screen;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        LibraryUi.setUp();
    }

    void open(long genreId) {
        // Only the id picks the songs. The name extra is Rock on every call, even for Pop and for
        // the empty genre.
        screen = LibraryUi.start(GenreslistActivity.class, "id", genreId, "name", "Rock");
        list = screen.findViewById(R.id.rv_genreslist_song);
    }

    @Test
    public void listsTheGenresSongs_andSortReordersThem() {
        open(LibraryUi.genreId("Rock"));
        assertEquals("Rock", text(screen, R.id.toolbarTitle));
        // The default order is by name, A to Z; sort_name_desc reverses it and is persisted as
        // genre sort order 1.
        assertEquals(Arrays.asList("Alpha", "Delta", "Gamma"), column(list, R.id.song_item_name));
        shadowOf(screen).clickMenuItem(R.id.action_song_sort);
        PlaylistUi.clickPopupItem(R.id.sort_name_desc);
        assertEquals(Arrays.asList("Gamma", "Delta", "Alpha"), column(list, R.id.song_item_name));
        assertEquals(1, new AppPreferences(screen).genresSongSortOrder());
    }

    @Test
    public void tapPlaysTheGenreFromThatSong_andClosesToNowPlaying() {
        LibraryUi.showNowPlayingAfterTap();
        open(LibraryUi.genreId("Rock"));
        row(list, 1).performClick();
        TestMedia.settle();
        // Genre play requests carry the tapped song's id (Delta, row 1) rather than a position.
        // Gamma, the row after it, becomes the next song.
        assertEquals(LibraryUi.delta, PlaylistUi.broadcasts(PlayerService.ACTION_PLAY_GENRES_SONGS).get(0).getLongExtra("songId", 0));
        assertEquals("Delta", LibraryUi.playing().getTitle());
        assertEquals("Gamma", LibraryUi.service.getPlayerHandler(screen).getNextSong().getTitle());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void shufflePlaysASongOfTheGenre() {
        open(LibraryUi.genreId("Pop"));
        screen.findViewById(R.id.fabGenresSongs).performClick();
        TestMedia.settle();
        // The test expects Pop to hold Beta alone, so shuffle must play Beta.
        assertEquals("Beta", LibraryUi.playing().getTitle());
    }

    @Test
    public void aGenreWithoutSongsShowsItsEmptyView_andShuffleSendsNothing() {
        // Rock's id plus 100 is used as a genre with no songs: the empty view shows, and shuffle
        // sends no play request.
        open(LibraryUi.genreId("Rock") + 100);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.genreslist_empty_view).getVisibility());
        screen.findViewById(R.id.fabGenresSongs).performClick();
        TestMedia.settle();
        assertTrue(PlaylistUi.broadcasts(PlayerService.ACTION_PLAY_GENRES_SONGS).isEmpty());
    }

    @Test
    public void songMenuPlaysTheSongNext() {
        LibraryUi.play(LibraryUi.beta);
        open(LibraryUi.genreId("Rock"));
        // Row 2 is Gamma. With Beta playing, play-next queues Gamma straight after it.
        row(list, 2).findViewById(R.id.song_item_menu).performClick();
        PlaylistUi.clickPopupItem(R.id.popup_add_next_song);
        assertEquals("Gamma", LibraryUi.service.getPlayerHandler(screen).getNextSong().getTitle());
    }

    @Test
    public void miniPlayerShowsThePlayingSong_pausesIt_andSwipesChangeIt() {
        open(LibraryUi.genreId("Rock"));
        row(list, 1).performClick();
        TestMedia.settle();
        assertEquals("Delta", text(screen, R.id.mini_player_song_name));
        View panel = screen.findViewById(R.id.small_panel);
        // A leftward fling (x 400 to 10) skips forward from Delta to Gamma, and a rightward one
        // comes back.
        LibraryUi.fling(panel, 400, 10);
        assertEquals("Gamma", LibraryUi.playing().getTitle());
        LibraryUi.fling(panel, 10, 400);
        assertEquals("Delta", LibraryUi.playing().getTitle());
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
        open(LibraryUi.genreId("Rock"));
        View decor = screen.getWindow().getDecorView();
        // An edge swipe from x 2 closes the screen with RESULT_CANCELED, unlike the panel tap.
        LibraryUi.fling(decor, 2, decor.getWidth() * 0.9f);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
