/*
 * Drives AlbumActivity under Robolectric. Each test first runs LibraryUi.setUp and then open(),
 * which starts the screen with an album id and a name. It then clicks rows, menus, the shuffle
 * button, the mini player or the window edge. Each test checks the shown text, the
 * ACTION_PLAY_ALBUM broadcasts, what the player reports and how the activity finishes. The fields
 * screen and list are null until open() sets them, so every test must call it before touching
 * either.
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
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import app.player.AppPreferences;

import com.telvara.nplayer.R;
import com.telvara.nplayer.service.PlayerService;
import com.telvara.nplayer.stubs.LibraryUi;
import com.telvara.nplayer.stubs.PlaylistUi;
import com.telvara.nplayer.stubs.TestMedia;
import com.telvara.nplayer.ui.layouts.activity.tageditor.AlbumTagEditorActivity;

/** AlbumActivity, as the artist page's album strip and the song menus open it. */
@RunWith(RobolectricTestRunner.class)
public class AlbumScreenTest {
    AlbumActivity screen;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        LibraryUi.setUp();
    }

    /**
     * Passes two extras: albumId, the album of the given file as LibraryUi.albumOf finds it, and
     * albumName, which the toolbar shows. It then keeps the song RecyclerView for row() and
     * column() lookups.
     */
    void open(String file, String name) {
        screen = LibraryUi.start(AlbumActivity.class, "albumId", LibraryUi.albumOf(file), "albumName", name);
        list = screen.findViewById(R.id.album_songs_list);
    }

    /**
     * Settling TestMedia after the click lets the play request take effect before the test reads
     * the player or the broadcasts.
     */
    void tapSong(int position) {
        row(list, position).performClick();
        TestMedia.settle();
    }

    @Test
    public void headerNamesTheAlbumInItsFallbackColour_andOpensTheAlbumTagEditor() {
        open("a.mp3", "First");
        assertEquals("First", text(screen, R.id.toolbarTitle));
        assertEquals("2 songs", text(screen, R.id.album_header_count));
        // The header holder must carry a ColorDrawable in colorPrimaryFallBck here; the cast fails
        // if any other drawable is set.
        assertEquals(ContextCompat.getColor(screen, R.color.colorPrimaryFallBck),
                ((ColorDrawable) screen.findViewById(R.id.album_header_holder).getBackground()).getColor());
        screen.findViewById(R.id.album_header_holder).performClick();
        // The tag editor is started for a result, and extra_id carries the album id (0 if it were
        // absent).
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AlbumTagEditorActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals((int) LibraryUi.albumOf("a.mp3"), started.intent.getIntExtra("extra_id", 0));
    }

    @Test
    public void listsTheAlbumsSongs_andSortByTrackReordersThemForTheNextPlayToo() {
        open("a.mp3", "First");
        // The album of a.mp3 lists Alpha then Gamma by default, which matches the "2 songs"
        // header.
        assertEquals(Arrays.asList("Alpha", "Gamma"), column(list, R.id.song_item_name));
        // Playing a song before sorting lets the later tap show that a play request made after
        // sorting follows the new order.
        tapSong(0);
        shadowOf(screen).clickMenuItem(R.id.action_song_sort);
        PlaylistUi.clickPopupItem(R.id.sort_track_no);
        assertEquals(Arrays.asList("Gamma", "Alpha"), column(list, R.id.song_item_name));
        // Choosing sort_track_no is persisted as album sort order 4.
        assertEquals(4, new AppPreferences(screen).albumSongSortOrder());
        // Row 0 is Gamma after the sort, so tapping it must play Gamma.
        tapSong(0);
        assertEquals("Gamma", LibraryUi.playing().getTitle());
    }

    @Test
    public void tapPlaysTheAlbumFromThatSong_andClosesToNowPlaying() {
        // Makes a song tap close the screen with RESULT_OK, as the last two asserts check.
        LibraryUi.showNowPlayingAfterTap();
        open("a.mp3", "First");
        tapSong(1);
        // songPos is the tapped row: row 1 (Gamma) sends 1.
        assertEquals(1, PlaylistUi.broadcasts(PlayerService.ACTION_PLAY_ALBUM).get(0).getIntExtra("songPos", -1));
        assertEquals("Gamma", LibraryUi.playing().getTitle());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void shufflePlaysASongOfTheAlbum_neverOnePastItsEnd() {
        // The test expects this album to hold Delta alone. Every shuffle must therefore play Delta
        // and send songPos 0, and never 1, the index just past the end.
        open("live/d.mp3", "Live");
        screen.findViewById(R.id.album_fab).performClick();
        TestMedia.settle();
        assertEquals("Delta", LibraryUi.playing().getTitle());
        // Seven more presses make eight broadcasts in all, and the loop below checks each one.
        for (int i = 0; i < 7; i++) {
            screen.findViewById(R.id.album_fab).performClick();
            TestMedia.settle();
        }
        for (Intent sent : PlaylistUi.broadcasts(PlayerService.ACTION_PLAY_ALBUM)) {
            assertEquals(0, sent.getIntExtra("songPos", -1));
        }
    }

    @Test
    public void songMenuPlaysTheSongNext() {
        // Beta, from the album Second, is playing, so play-next has a current song to queue after.
        LibraryUi.play(LibraryUi.beta);
        open("a.mp3", "First");
        // Row 1 is Gamma; this opens that row's overflow menu.
        row(list, 1).findViewById(R.id.song_item_menu).performClick();
        PlaylistUi.clickPopupItem(R.id.popup_add_next_song);
        assertEquals("Gamma", LibraryUi.service.getPlayerHandler(screen).getNextSong().getTitle());
    }

    @Test
    public void miniPlayerShowsTheSongPlaying_andPausesIt() {
        LibraryUi.play(LibraryUi.beta);
        open("a.mp3", "First");
        // The mini player shows the song already playing (Beta on Second), not a song of the album
        // on screen.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.small_panel_use).getVisibility());
        assertEquals("Beta", text(screen, R.id.mini_player_song_name));
        assertEquals("Second", text(screen, R.id.mini_player_song_album));
        // The mini play button toggles playback, so with Beta playing a click pauses it.
        screen.findViewById(R.id.controller_play_mini).performClick();
        TestMedia.settle();
        assertFalse(LibraryUi.service.getPlayerHandler(screen).getPlayer().isPlaying());
    }

    @Test
    public void miniPlayerTapClosesToNowPlaying_andRightSwipePlaysThePreviousSong() {
        open("a.mp3", "First");
        tapSong(1);
        View panel = screen.findViewById(R.id.small_panel);
        // A rightward fling from x 10 to 400 goes back from Gamma (row 1) to Alpha and leaves the
        // screen open.
        LibraryUi.fling(panel, 10, 400);
        assertEquals("Alpha", LibraryUi.playing().getTitle());
        assertFalse(screen.isFinishing());
        // A plain tap on the panel, unlike the fling, closes the screen with RESULT_OK.
        LibraryUi.tap(panel);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void swipeFromTheLeftEdgeClosesWithoutAResult() {
        open("a.mp3", "First");
        View decor = screen.getWindow().getDecorView();
        // Starting at x 2 makes this an edge swipe that ends at 90% of the width. It closes with
        // RESULT_CANCELED, while the song-tap and panel-tap paths report RESULT_OK.
        LibraryUi.fling(decor, 2, decor.getWidth() * 0.9f);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
