/*
 * Drives the home screen's genres page in the same way as the albums tests. genres() opens the
 * page from the drawer, and name() reads a row's genre title from the genres list. Each test then
 * checks the default order, a sort menu choice, or the activity started by a tap.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.telvara.nplayer.R;
import com.telvara.nplayer.stubs.PlaylistUi;
import com.telvara.nplayer.ui.layouts.activity.GenreslistActivity;
import com.telvara.nplayer.ui.layouts.activity.HomeScreen;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeGenresPageTest {

    /** The genres page lists the genres by name. */
    @Test
    public void genresPageListsTheGenres() throws Exception {
        NHomeActivity home = genres();
        assertEquals("Pop", name(home, 0));
        assertEquals("Rock", name(home, 1));
    }

    /** The sort menu's "name Z-A" reverses the list and remembers the choice. */
    @Test
    public void sortMenuOrdersTheGenres() throws Exception {
        NHomeActivity home = genres();
        // The genres page has its own toolbar sort action, separate from the one the songs and
        // albums pages use.
        shadowOf(home).clickMenuItem(R.id.action_genres_sort);
        PlaylistUi.clickPopupItem(R.id.sort_name_desc);
        // The list draws again before row 0 is read, so the reversed order is visible.
        HomeScreen.frames(home);
        assertEquals("Rock", name(home, 0));
        // 1 is the place of "name Z-A" in the genres sort menu, and that place is the value stored
        // for this choice.
        assertEquals(1, ((GenresFragment) HomeSongsPageTest.page(home)).settings.genresListSortOrder());
    }

    /** Tapping a genre opens its song list. */
    @Test
    public void tappingAGenreOpensIt() throws Exception {
        NHomeActivity home = genres();
        // Row 1 is "Rock" in the default order, so the intent's "name" extra must be "Rock".
        HomeScreen.row(home, R.id.rv_genres, 1).performClick();
        Intent genre = shadowOf(home).getNextStartedActivity();
        assertEquals(GenreslistActivity.class.getName(), genre.getComponent().getClassName());
        assertEquals("Rock", genre.getStringExtra("name"));
    }

    static NHomeActivity genres() throws Exception {
        NHomeActivity home = HomeScreen.launch();
        HomeScreen.drawer(home, R.id.navigation_genres);
        return home;
    }

    /**
     * The row is read from the rv_genres container, not from the albums list.
     */
    static String name(NHomeActivity home, int position) {
        return ((TextView) HomeScreen.row(home, R.id.rv_genres, position).findViewById(R.id.genres_item_name))
                .getText().toString();
    }
}
