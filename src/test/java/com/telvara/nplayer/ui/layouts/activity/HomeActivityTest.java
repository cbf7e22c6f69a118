package com.telvara.nplayer.ui.layouts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.view.View;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.telvara.nplayer.R;
import com.telvara.nplayer.service.PlayerService;
import com.telvara.nplayer.stubs.Billing;
import com.telvara.nplayer.stubs.PlaylistUi;
import com.telvara.nplayer.stubs.TestMedia;
import com.telvara.nplayer.ui.layouts.fragments.AlbumsFragment;
import com.telvara.nplayer.ui.layouts.fragments.ArtistListFragment;
import com.telvara.nplayer.ui.layouts.fragments.ArtistListFragment2;
import com.telvara.nplayer.ui.layouts.fragments.GenresFragment;
import com.telvara.nplayer.ui.layouts.fragments.PlaylistFragment;
import com.telvara.nplayer.ui.layouts.fragments.PlaylistFragment2;
import com.telvara.nplayer.ui.layouts.fragments.SearchFragment;
import com.telvara.nplayer.ui.layouts.fragments.SongsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.player.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** The launcher starts the home screen on the songs page, listing the media store's songs. */
    @Test
    public void launcherIntentShowsTheSongsPage() throws Exception {
        NHomeActivity home = HomeScreen.launch();

        assertEquals("Songs", home.getSupportActionBar().getTitle());
        assertEquals("Alpha", text(HomeScreen.row(home, R.id.songsListContainer, 0), R.id.song_item_name));
        assertEquals("Gamma", text(HomeScreen.row(home, R.id.songsListContainer, 2), R.id.song_item_name));
        // Nothing is current yet, so the player panel stays hidden.
        assertTrue(home.slidingLayout.isPanelHidden());
    }

    /** Each page item of the drawer shows its page under its title and closes the drawer. */
    @Test
    public void drawerPageItemsShowTheirPages() throws Exception {
        NHomeActivity home = HomeScreen.launch();
        int[] items = {R.id.navigation_albums, R.id.navigation_artist, R.id.navigation_folder,
                R.id.navigation_genres, R.id.navigation_playlist, R.id.navigation_playlist_system,
                R.id.navigation_search, R.id.navigation_songs};
        Class<?>[] pages = {AlbumsFragment.class, ArtistListFragment.class, ArtistListFragment2.class,
                GenresFragment.class, PlaylistFragment.class, PlaylistFragment2.class,
                SearchFragment.class, SongsFragment.class};
        String[] titles = {"Albums", "Artists", "Folders", "Genres", "Playlists", "System playlists",
                "Search", "Songs"};
        for (int i = 0; i < items.length; i++) {
            home.drawerLayout.openDrawer(GravityCompat.START, false);
            HomeScreen.drawer(home, items[i]);
            assertEquals(pages[i], home.getSupportFragmentManager().findFragmentById(R.id.main_fragment_holder).getClass());
            assertEquals(titles[i], home.getSupportActionBar().getTitle());
            assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.START));
        }
    }

    /** The search item puts the search bar in place of the toolbar; other pages bring the toolbar back. */
    @Test
    public void searchPageShowsTheSearchBarInPlaceOfTheToolbar() throws Exception {
        NHomeActivity home = HomeScreen.launch();
        HomeScreen.drawer(home, R.id.navigation_search);
        assertEquals(View.VISIBLE, home.searchBar.getVisibility());
        assertEquals(View.GONE, home.toolbar.getVisibility());
        HomeScreen.drawer(home, R.id.navigation_genres);
        assertEquals(View.GONE, home.searchBar.getVisibility());
        assertEquals(View.VISIBLE, home.toolbar.getVisibility());
    }

    /** Equalizer, settings and about open their screens once the drawer has closed. */
    @Test
    public void drawerOpensEqualizerSettingsAndAbout() throws Exception {
        NHomeActivity home = HomeScreen.launch();
        int[] items = {R.id.navigation_equalizer, R.id.navigation_settings, R.id.navigation_about};
        Class<?>[] screens = {EqActivity.class, NSettingsActivity.class, AboutActivity.class};
        for (int i = 0; i < items.length; i++) {
            HomeScreen.drawer(home, items[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Remove ads asks the store, which answers unpaid, and the app says so. */
    @Test
    public void removeAdsSaysTheStoreAnswersUnpaid() throws Exception {
        NHomeActivity home = HomeScreen.launch();
        HomeScreen.drawer(home, R.id.navigation_remove_ads);
        assertEquals(home.getString(R.string.ad_free_not_purchased), ShadowToast.getTextOfLatestToast());
        assertFalse(Billing.isPurchased(Billing.AD_FREE));
    }

    /** Every tenth launch asks for a rating; submitting the form stores that the user rated. */
    @Test
    public void tenthLaunchAsksForARatingAndSubmitMarksTheAppRated() throws Exception {
        HomeScreen.setUp();
        new AppPreferences(RuntimeEnvironment.getApplication()).appsLaunchCounter(9);
        NHomeActivity home = HomeScreen.start(new Intent());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RatingDialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestMedia.settle();
        assertTrue(home.preferences.hasUserRatedApp());
    }

    /** The notification and the widgets start home with openPanel: the player panel opens. */
    @Test
    public void openPanelExtraExpandsThePlayerPanel() throws Exception {
        HomeScreen.setUp();
        HomeScreen.playing(2);
        NHomeActivity home = HomeScreen.start(new Intent().putExtra("openPanel", true));
        assertTrue(home.slidingLayout.isPanelExpanded());
        assertEquals("Gamma", HomeScreen.miniBarTitle(home).toString());
    }

    /** Tapping the drawer's now-playing header opens the player panel and closes the drawer. */
    @Test
    public void drawerHeaderOpensThePlayerPanel() throws Exception {
        HomeScreen.setUp();
        HomeScreen.playing(1);
        NHomeActivity home = HomeScreen.start(new Intent());
        home.drawerLayout.openDrawer(GravityCompat.START, false);
        home.findViewById(R.id.nav_header).performClick();
        HomeScreen.frames(home);
        assertTrue(home.slidingLayout.isPanelExpanded());
        assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    /** Back closes the open drawer first, then the expanded panel, then leaves the songs page. */
    @Test
    public void backClosesDrawerThenPanelThenTheScreen() throws Exception {
        HomeScreen.setUp();
        HomeScreen.playing(0);
        NHomeActivity home = HomeScreen.start(new Intent().putExtra("openPanel", true));
        home.drawerLayout.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        HomeScreen.frames(home);
        assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertTrue(home.slidingLayout.isPanelExpanded());
        home.onBackPressed();
        HomeScreen.frames(home);
        assertFalse(home.slidingLayout.isPanelExpanded());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Leaving the app while a song plays shows the floating player, only with its setting on. */
    @Test
    public void leavingWhileASongPlaysShowsTheFloatingWidgetWhenItsSettingIsOn() throws Exception {
        HomeScreen.setUp();
        HomeScreen.playing(0);
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<NHomeActivity> home = Robolectric.buildActivity(NHomeActivity.class).setup();
        home.pause().stop();
        assertTrue(PlaylistUi.broadcasts(PlayerService.ACTION_SHOW_WIDGET).isEmpty());
        PreferenceManager.getDefaultSharedPreferences(home.get()).edit()
                .putBoolean(home.get().getString(R.string.pref_key_float_widget), true).commit();
        home.restart().resume().pause().stop();
        assertEquals(1, PlaylistUi.broadcasts(PlayerService.ACTION_SHOW_WIDGET).size());
    }

    /** An audio file opened with the app is handed to the media scanner, to be played once scanned. */
    @Test
    public void openedAudioFileGoesToTheMediaScanner() throws Exception {
        File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "opened.mp3");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(song), "audio/mpeg");
        // The manifest offers the home screen to open audio files.
        assertEquals(NHomeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        HomeScreen.launch(view);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(song.getPath()));
    }

    static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
