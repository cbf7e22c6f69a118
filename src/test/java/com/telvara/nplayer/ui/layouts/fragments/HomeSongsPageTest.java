/*
 * Drives the home screen's songs page, the page the activity opens on. Tests tap and long-press
 * rows of the songs list and press the shuffle button. They use the selection toolbar's actions
 * and check the player queue, the media store, playlists, or started intents. select() builds a
 * two-song selection and returns the selection toolbar, which the delete, queue, playlist and
 * share tests all act on. page() returns the fragment in the main holder and is shared with the
 * other home page tests.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.telvara.nplayer.R;
import com.telvara.nplayer.stubs.PlaylistUi;
import com.telvara.nplayer.stubs.TestMedia;
import com.telvara.nplayer.ui.layouts.activity.HomeScreen;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.player.PlayQueueManager;
import app.player.PlaylistDatabase;

@RunWith(RobolectricTestRunner.class)
public class HomeSongsPageTest {

    /** Tapping a row plays the whole list from that song: it shows in the mini player bar. */
    @Test
    public void tappingASongPlaysAllFromIt() throws Exception {
        NHomeActivity home = HomeScreen.launch();
        // The click goes to the row's inner container view, which is the view that handles taps
        // and long presses.
        HomeScreen.row(home, R.id.songsListContainer, 1).findViewById(R.id.container).performClick();
        HomeScreen.frames(home);
        assertEquals("Beta", HomeScreen.miniBarTitle(home).toString());
        // 3 is every song in the library, so the queue holds the whole list and not just the
        // tapped song onward; the current id is the tapped row's.
        assertEquals(3, home.getPlayerService().getPlayerHandler(home).getQueue().size());
        assertEquals(HomeScreen.ids[1], home.getPlayerService().getPlayerHandler(home).getCurrentSongId());
    }

    /** Each press of the shuffle button plays one of the songs, picked at random, with shuffle on. */
    @Test
    public void shuffleButtonPlaysARandomSong() throws Exception {
        NHomeActivity home = HomeScreen.launch();
        PlayQueueManager queue = home.getPlayerService().getPlayerHandler(home);
        // Three presses, because one random pick could match by chance. Each press must leave a
        // playing queue of all three songs.
        for (int press = 0; press < 3; press++) {
            home.findViewById(R.id.fabSongs).performClick();
            HomeScreen.frames(home);
            assertTrue(queue.getPlayer().isPlaying());
            assertEquals(3, queue.getQueue().size());
            // The current song id must be the one at the current index, so the queue and the id
            // point at the same song.
            assertEquals(queue.getCurrentSongId(), queue.getQueue().get(queue.getCurrentIndex()).getId());
            assertTrue(((SongsFragment) page(home)).settings.shuffle());
        }
    }

    /** The sort menu's "name Z-A" orders the list by title, descending, and remembers it. */
    @Test
    public void sortMenuOrdersTheList() throws Exception {
        NHomeActivity home = HomeScreen.launch();
        shadowOf(home).clickMenuItem(R.id.action_song_sort);
        PlaylistUi.clickPopupItem(R.id.sort_name_desc);
        HomeScreen.frames(home);
        // With "name Z-A", the three titles Alpha, Beta and Gamma run Gamma, Beta, Alpha, so rows
        // 0 and 2 swap.
        assertEquals("Gamma", title(home, 0));
        assertEquals("Alpha", title(home, 2));
        // 1 is the place of "name Z-A" in the song sort menu, and that place is the value stored.
        assertEquals(1, ((SongsFragment) page(home)).settings.songSortOrder());
    }

    /** Long press selects a row; the selection's delete, confirmed, removes the songs. */
    @Test
    public void selectionDeleteRemovesTheSongs() throws Exception {
        NHomeActivity home = HomeScreen.launch();
        Toolbar cab = select(home, 0, 2);
        assertEquals("2 selected", cab.getTitle().toString());
        cab.getMenu().performIdentifierAction(R.id.action_select_delete, 0);
        // Delete only takes effect after the confirm item in the sheet is clicked.
        PlaylistUi.clickSheetItem(R.id.share_delete_yes);
        HomeScreen.frames(home);
        // Rows 0 and 2, Alpha and Gamma, are removed, so the media store keeps one row and the
        // list shows only Beta.
        assertEquals(1, count(home));
        assertEquals("Beta", title(home, 0));
    }

    /** The selection's "add to play queue" appends the songs to the queue. */
    @Test
    public void selectionAddsToThePlayQueue() throws Exception {
        NHomeActivity home = HomeScreen.launch();
        // playing(1) leaves a queue of 3. Adding the 2 selected songs gives 5, so they are
        // appended rather than replacing the queue.
        HomeScreen.playing(1);
        Toolbar cab = select(home, 0, 2);
        cab.getMenu().performIdentifierAction(R.id.action_add_all_to_playqueue, 0);
        HomeScreen.frames(home);
        assertEquals(5, home.getPlayerService().getPlayerHandler(home).getQueue().size());
    }

    /** The selection's "add to playlist", app playlist, adds the songs to the playlist picked. */
    @Test
    public void selectionAddsToAPlaylist() throws Exception {
        NHomeActivity home = HomeScreen.launch();
        PlaylistDatabase playlists = PlaylistDatabase.getInstance(home);
        playlists.createPlaylist("Road");
        Toolbar cab = select(home, 0, 2);
        cab.getMenu().performIdentifierAction(R.id.action_add_all_to_playlist, 0);
        // Picks the app's own playlists from the popup; a dialog listing them opens next.
        PlaylistUi.clickPopupItem(R.id.playlist_player);
        HomeScreen.frames(home);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's list only creates its rows after a measure and layout. A width of 400
        // exactly and a height of at most 600 give it room to lay out the row for "Road".
        dialog.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        dialog.layout(0, 0, 400, dialog.getMeasuredHeight());
        ((View) dialog.findViewById(R.id.playlist_dialog_name).getParent().getParent()).performClick();
        TestMedia.settle();
        // "Road" is the only playlist created, so it is the first one returned.
        int id = playlists.getPlaylists().get(0).getId();
        assertEquals(2, playlists.getSongs(id).size());
    }

    /** The selection's share sends the songs' files to the share chooser. */
    @Test
    public void selectionSharesTheFiles() throws Exception {
        NHomeActivity home = HomeScreen.launch();
        // Rows 0 and 2 are selected, so exactly two files must be shared.
        Toolbar cab = select(home, 0, 2);
        cab.getMenu().performIdentifierAction(R.id.action_share_all, 0);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The started activity is the chooser. It wraps the actual send intent in EXTRA_INTENT,
        // which holds one stream for each selected song.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    static Toolbar select(NHomeActivity home, int first, int second) {
        // A long press starts selection on the first row, and a plain tap then adds the second row
        // instead of playing it.
        HomeScreen.row(home, R.id.songsListContainer, first).findViewById(R.id.container).performLongClick();
        HomeScreen.row(home, R.id.songsListContainer, second).findViewById(R.id.container).performClick();
        HomeScreen.frames(home);
        // The selection toolbar is looked up by the stub's id; "2 selected" in its title confirms
        // both rows were taken.
        return (Toolbar) home.findViewById(R.id.cab_stub);
    }

    static String title(NHomeActivity home, int position) {
        return ((TextView) HomeScreen.row(home, R.id.songsListContainer, position)
                .findViewById(R.id.song_item_name)).getText().toString();
    }

    /**
     * Counts the rows in the media store's audio table, so a delete is checked in storage and not
     * only in the list.
     */
    static int count(NHomeActivity home) {
        return home.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null,
                null, null).getCount();
    }

    static android.support.v4.app.Fragment page(NHomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.main_fragment_holder);
    }
}
