/*
 * Drives the home screen's search page through its search bar. search() opens the page from the
 * drawer, types a query and waits for the results list to fill. Row positions include the section
 * headers, and the asserted positions fit with the artists, albums and songs headers all showing
 * even when a section is empty. For example, for "co" the album row "Second" is at 2, after the
 * artists and albums headers. For "b" the artist "Bob" is at 1 and the song "Beta" at 4.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;

import com.mancj.materialsearchbar.MaterialSearchBar;
import com.telvara.nplayer.R;
import com.telvara.nplayer.stubs.TestMedia;
import com.telvara.nplayer.ui.layouts.activity.AlbumActivity;
import com.telvara.nplayer.ui.layouts.activity.HomeScreen;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchPageTest {

    /** Typing searches as the user types: artists, albums and songs that match, under headers. */
    @Test
    public void typingShowsMatchingArtistsAlbumsAndSongs() throws Exception {
        NHomeActivity home = search("co");
        // Artists: none; albums: Second; songs: none.
        assertEquals("Second", text(home, 2, R.id.album_list_name));
        // Setting new text on the same bar starts a second search. The wait must come again before
        // the new rows are read.
        bar(home).setText("b");
        waitForResults(home);
        assertEquals("Bob", text(home, 1, R.id.artist_item_name));
        assertEquals("Beta", text(home, 4, R.id.song_item_name));
    }

    /** Tapping a song found plays it. */
    @Test
    public void tappingASongResultPlaysIt() throws Exception {
        NHomeActivity home = search("amm");
        // With no artist or album matching "amm", "Gamma" sits at 3, after the three headers.
        HomeScreen.row(home, R.id.search_view_results, 3).performClick();
        HomeScreen.frames(home);
        assertEquals("Gamma", HomeScreen.miniBarTitle(home).toString());
    }

    /** Tapping an album found opens the album screen. */
    @Test
    public void tappingAnAlbumResultOpensIt() throws Exception {
        NHomeActivity home = search("third");
        HomeScreen.row(home, R.id.search_view_results, 2).performClick();
        Intent album = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("Third", album.getStringExtra("albumName"));
    }

    /** The voice button asks for speech; the words heard become the query and are searched. */
    @Test
    public void voiceSearchResultIsSearched() throws Exception {
        NHomeActivity home = HomeScreen.launch();
        HomeScreen.drawer(home, R.id.navigation_search);
        // The voice button is taken as the bar's last child view.
        bar(home).getChildAt(bar(home).getChildCount() - 1).performClick();
        Intent speech = shadowOf(home).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        // Delivers the recognizer's result to the activity as if speech returned "alpha". The page
        // must put it in the bar and search it.
        shadowOf(home).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("alpha"))));
        waitForResults(home);
        assertEquals("alpha", bar(home).getText());
        // "Alpha" is at 3, after the artists, albums and songs headers, so no artist or album
        // matched "alpha".
        assertEquals("Alpha", text(home, 3, R.id.song_item_name));
    }

    /** A cleared bar runs no search: the last results stay on screen. */
    @Test
    public void clearedBarKeepsTheLastResults() throws Exception {
        NHomeActivity home = search("b");
        // The empty text must not start a search. Position 4 still holding "Beta" after the wait
        // shows the results of "b" are kept.
        bar(home).setText("");
        waitForResults(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.search_view_results).getVisibility());
        assertEquals("Beta", text(home, 4, R.id.song_item_name));
    }

    static NHomeActivity search(String query) throws Exception {
        NHomeActivity home = HomeScreen.launch();
        HomeScreen.drawer(home, R.id.navigation_search);
        bar(home).setText(query);
        waitForResults(home);
        return home;
    }

    /** The search waits for a 400 ms pause in typing, then queries off the main thread. */
    static void waitForResults(NHomeActivity home) throws InterruptedException {
        // A real sleep of 700 ms, not looper time, goes past the 400 ms typing pause with margin.
        // Then settle and frames let the off-thread query finish and the list draw.
        Thread.sleep(700);
        TestMedia.settle();
        HomeScreen.frames(home);
    }

    static MaterialSearchBar bar(NHomeActivity home) {
        return (MaterialSearchBar) home.findViewById(R.id.searchBar);
    }

    static String text(NHomeActivity home, int position, int id) {
        return ((TextView) HomeScreen.row(home, R.id.search_view_results, position).findViewById(id))
                .getText().toString();
    }
}
