/*
 * Tests the artists page of NHomeActivity on the library that LibraryUi.setUp creates: artist Ann
 * with three songs on albums First and Live, and Bob with one song. Rows are read through
 * LibraryUi's row, column and text helpers. tapRow expands a row to its albums and then settles,
 * and the tests check sorting, the album and artist screens each row opens, shuffle playback, back
 * handling and the long-press preview.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import static com.telvara.nplayer.stubs.LibraryUi.column;
import static com.telvara.nplayer.stubs.LibraryUi.row;
import static com.telvara.nplayer.stubs.LibraryUi.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import app.player.AppPreferences;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.service.PlayerService;
import com.telvara.nplayer.stubs.LibraryUi;
import com.telvara.nplayer.stubs.PlaylistUi;
import com.telvara.nplayer.stubs.TestMedia;
import com.telvara.nplayer.ui.layouts.activity.AlbumActivity;
import com.telvara.nplayer.ui.layouts.activity.ArtistActivity;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;

/** The drawer's artists page: ArtistListFragment with ArtistAdapter and, in an open row, AlbumAdapter. */
@RunWith(RobolectricTestRunner.class)
public class ArtistPageTest {
    NHomeActivity home;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // LibraryUi.setUp must run before openPage, which shows the artists page through its
        // drawer item.
        LibraryUi.setUp();
        home = LibraryUi.openPage(R.id.navigation_artist);
        list = home.findViewById(R.id.artist_recycler_view);
    }

    /**
     * Tapping a row expands it, and the settle lets its album list fill before the test reads it.
     */
    void tapRow(int position) {
        row(list, position).performClick();
        TestMedia.settle();
    }

    @Test
    public void listsEachArtistWithSongAndAlbumCounts() {
        assertEquals(Arrays.asList("Ann", "Bob"), column(list, R.id.artist_item_name));
        // The count line joins the songs and albums with " • " and uses the singular form for one,
        // as Bob's row shows.
        assertEquals("3 songs • 2 albums", text(row(list, 0), R.id.artist_item_song_count));
        assertEquals("1 song • 1 album", text(row(list, 1), R.id.artist_item_song_count));
    }

    @Test
    public void sortMenuOrdersNamesDescending_andRemembersIt() {
        shadowOf(home).clickMenuItem(R.id.action_artist_sort);
        PlaylistUi.clickPopupItem(R.id.sort_name_desc);
        assertEquals(Arrays.asList("Bob", "Ann"), column(list, R.id.artist_item_name));
        // The descending sort is stored in preferences as 1, so it applies the next time the list
        // is built.
        assertEquals(1, new AppPreferences(home).artistListSortOrder());
    }

    @Test
    public void tapExpandsTheRowToItsAlbums_andAnAlbumOpensTheAlbumScreen() {
        tapRow(0);
        RecyclerView albums = row(list, 0).findViewById(R.id.artist_sub_rv);
        // An open row has an expanded area of positive height; a closed one has height 0, as the
        // back test checks.
        assertTrue(row(list, 0).findViewById(R.id.expanded_area).getLayoutParams().height > 0);
        assertEquals(Arrays.asList("First", "Live"), column(albums, R.id.artist_album_name));
        // The album rows inside an open artist row are checked to be taller than
        // AppController.toPixels(120).
        assertTrue(row(albums, 1).getHeight() > AppController.toPixels(120));
        row(albums, 1).performClick();
        TestMedia.settle();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("Live", started.intent.getStringExtra("albumName"));
        // The album screen is started for a result with request code 980 and the album name as its
        // only checked extra.
        assertEquals(980, started.requestCode);
    }

    @Test
    public void songsButtonOfAnOpenRowOpensTheArtistScreen() {
        tapRow(1);
        row(list, 1).findViewById(R.id.artist_song_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ArtistActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("Bob", started.intent.getStringExtra("name"));
        // The artist screen is started for a result with request code 970 and the artist name
        // under name.
        assertEquals(970, started.requestCode);
    }

    @Test
    public void shuffleButtonOfAnOpenRowPlaysOneOfTheArtistsSongs() {
        tapRow(0);
        row(list, 0).findViewById(R.id.artist_shuffle_button).performClick();
        TestMedia.settle();
        Intent sent = PlaylistUi.broadcasts(PlayerService.ACTION_PLAY_ARTIST).get(0);
        assertEquals("Ann", sent.getStringExtra("name"));
        // Ann has three songs, so a shuffled start position must be 0, 1 or 2.
        assertTrue(sent.getIntExtra("pos", -1) < 3);
        assertEquals("Ann", LibraryUi.playing().getArtist());
    }

    @Test
    public void backClosesTheOpenRowBeforeLeaving() {
        tapRow(0);
        home.onBackPressed();
        TestMedia.settle();
        // The first back press only closes the open row, bringing its expanded area back to height
        // 0, and the activity keeps running.
        assertEquals(0, row(list, 0).findViewById(R.id.expanded_area).getLayoutParams().height);
        assertTrue(!home.isFinishing());
    }

    @Test
    public void longPressPeeksAtTheArtistsImage() {
        // The long press goes to the row's root view, not to the row itself, and shows the preview
        // with an image loaded.
        row(list, 0).findViewById(R.id.artist_item_root).performLongClick();
        View peek = home.findViewById(R.id.artist_peek_preview);
        assertEquals(View.VISIBLE, peek.getVisibility());
        assertNotNull(((ImageView) peek.findViewById(R.id.image_pop)).getDrawable());
    }
}
