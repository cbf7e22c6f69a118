/*
 * Checks rules that hold across the home list pages rather than single screens. The first test
 * walks every item of the songs, albums and genres sort menus, using each page's own listener. For
 * each item it checks that the stored value is the item's menu index. It also checks that a new
 * fragment sharing the same settings rebuilds the same sort order. The second test adds songs with
 * chosen titles and reads the fast scroller letters from the songs adapter.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;

import com.telvara.nplayer.R;
import com.telvara.nplayer.stubs.TestMedia;
import com.telvara.nplayer.ui.layouts.activity.HomeScreen;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;

import org.jaudiotagger.tag.FieldKey;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeListRulesTest {

    /**
     * Each sort choice of the songs, albums and genres pages is saved under its place in the sort
     * menu (the menu ticks the saved place), and a page built afresh reads it back as the same order.
     */
    @Test
    public void sortChoicesAreSavedAsTheirMenuPlaceAndReadBackAsTheSameOrder() throws Exception {
        NHomeActivity home = HomeScreen.launch();
        SongsFragment songs = (SongsFragment) HomeSongsPageTest.page(home);
        Menu menu = menu(home, R.menu.popup_song_sort);
        // Loops over every item so that each menu position, not just one choice, is proven to map
        // back to the same order.
        for (int i = 0; i < menu.size(); i++) {
            new SongSortMenuListener(songs).onMenuItemClick(menu.getItem(i));
            assertEquals(i, songs.settings.songSortOrder());
            SongsFragment fresh = new SongsFragment();
            // The new fragment never goes through its lifecycle, so it gets the settings object
            // directly, and the private method runs by reflection to load the order from them.
            fresh.settings = songs.settings;
            ReflectionHelpers.callInstanceMethod(fresh, "updateSortOrder");
            // The comparison is on the built sortOrder field, so a stored index that decodes to a
            // different order fails even if the index itself matches.
            assertEquals(songs.sortOrder, fresh.sortOrder);
        }
        // The albums and genres pages must be on screen before page() can return their fragments.
        HomeScreen.drawer(home, R.id.navigation_albums);
        AlbumsFragment albums = (AlbumsFragment) HomeSongsPageTest.page(home);
        menu = menu(home, R.menu.popup_album_sort);
        for (int i = 0; i < menu.size(); i++) {
            new PlaylistSortMenuListener(albums).onMenuItemClick(menu.getItem(i));
            assertEquals(i, albums.settings.albumSortOrder());
            AlbumsFragment fresh = new AlbumsFragment();
            fresh.settings = albums.settings;
            ReflectionHelpers.callInstanceMethod(fresh, "updateSortOrder");
            assertEquals(albums.sortOrder, fresh.sortOrder);
        }
        HomeScreen.drawer(home, R.id.navigation_genres);
        GenresFragment genres = (GenresFragment) HomeSongsPageTest.page(home);
        menu = menu(home, R.menu.popup_genres_sort);
        for (int i = 0; i < menu.size(); i++) {
            // Genres use a different listener class, and the private method that reads the order
            // is named loadSortOrder rather than updateSortOrder.
            new SortMenuItemClickListener(genres).onMenuItemClick(menu.getItem(i));
            assertEquals(i, genres.settings.genresListSortOrder());
            GenresFragment fresh = new GenresFragment();
            fresh.settings = genres.settings;
            ReflectionHelpers.callInstanceMethod(fresh, "loadSortOrder");
            assertEquals(genres.sortOrder, fresh.sortOrder);
        }
    }

    /** The fast scroller's letter: the title's first letter in upper case; "#" for a digit or no row. */
    @Test
    public void sectionLetterIsTheTitlesFirstLetterOrHash() throws Exception {
        // setUp runs before the songs are added and start runs after, so the library the page
        // loads already holds the two extra titles alongside the three from setup.
        HomeScreen.setUp();
        File dir = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "Music");
        TestMedia.addSong(new File(dir, "d.mp3"), 5, FieldKey.TITLE, "echo");
        TestMedia.addSong(new File(dir, "e.mp3"), 5, FieldKey.TITLE, "99 Luftballons");
        NHomeActivity home = HomeScreen.start(new Intent());
        SongsFragment songs = (SongsFragment) HomeSongsPageTest.page(home);
        // By title: 99 Luftballons, Alpha, Beta, Gamma, echo.
        assertEquals("#", songs.adapter.getSectionName(0));
        assertEquals("A", songs.adapter.getSectionName(1));
        assertEquals("E", songs.adapter.getSectionName(4));
        // Position 5 is one past the last of the five rows, and it gives "#" as the no-row case.
        assertEquals("#", songs.adapter.getSectionName(5));
    }

    /**
     * The popup is anchored to the toolbar but never shown; it is inflated only so its items can
     * be handed to the listeners in menu order.
     */
    static Menu menu(NHomeActivity home, int menuRes) {
        PopupMenu popup = new PopupMenu(home, home.findViewById(R.id.toolbar));
        popup.inflate(menuRes);
        return popup.getMenu();
    }
}
