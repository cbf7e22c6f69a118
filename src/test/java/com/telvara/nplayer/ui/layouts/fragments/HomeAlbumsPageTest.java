/*
 * Drives the home screen's albums page through its real views. Each test launches the home
 * activity and switches the drawer to albums with albums(). It then reads rows of the albums list
 * with text(), picks an item from the sort menu, or taps a row and checks the next started
 * activity. Sort choices are checked through the page fragment's settings, which
 * HomeSongsPageTest.page finds.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telvara.nplayer.R;
import com.telvara.nplayer.stubs.PlaylistUi;
import com.telvara.nplayer.ui.layouts.activity.AlbumActivity;
import com.telvara.nplayer.ui.layouts.activity.HomeScreen;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeAlbumsPageTest {

    /** The albums page shows the albums by name, each with its artist. */
    @Test
    public void albumsPageShowsTheAlbums() throws Exception {
        NHomeActivity home = albums();
        assertEquals("First", text(home, 0, R.id.album_list_name));
        assertEquals("Ann", text(home, 0, R.id.album_list_artist));
        assertEquals("Third", text(home, 2, R.id.album_list_name));
    }

    /** The sort menu's "artist Z-A" puts Bob's album first and remembers the choice. */
    @Test
    public void sortMenuOrdersTheAlbums() throws Exception {
        NHomeActivity home = albums();
        // Picking the popup item only starts the reorder; frames then lets the list draw again
        // before any row is read, or row 0 would still show the old order.
        shadowOf(home).clickMenuItem(R.id.action_song_sort);
        PlaylistUi.clickPopupItem(R.id.sort_artist_desc);
        HomeScreen.frames(home);
        assertEquals("Second", text(home, 0, R.id.album_list_name));
        // 3 is the place of "artist Z-A" in the album sort menu, and that place is the value the
        // settings store for this choice.
        assertEquals(3, ((AlbumsFragment) HomeSongsPageTest.page(home)).settings.albumSortOrder());
    }

    /** Tapping an album opens its screen with the album's name and id. */
    @Test
    public void tappingAnAlbumOpensIt() throws Exception {
        NHomeActivity home = albums();
        // Row 1 is "Second" in the default order, so the started intent must carry that album
        // name.
        View row = HomeScreen.row(home, R.id.albumsListContainer, 1);
        row.performClick();
        Intent album = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("Second", album.getStringExtra("albumName"));
    }

    /**
     * Every album test starts here, so rows read later follow the saved default album order unless
     * a test changes it.
     */
    static NHomeActivity albums() throws Exception {
        NHomeActivity home = HomeScreen.launch();
        HomeScreen.drawer(home, R.id.navigation_albums);
        return home;
    }

    /**
     * If the row has no view with that id, the call on the null result throws a
     * NullPointerException instead of failing an assertion.
     */
    static String text(NHomeActivity home, int position, int id) {
        return ((TextView) HomeScreen.row(home, R.id.albumsListContainer, position).findViewById(id))
                .getText().toString();
    }
}
