/*
 * Robolectric tests for the drawer page that lists the phone's media store playlists through
 * MediaStorePlaylists. setUp creates "Road" with two songs and an empty "Empty", starts the
 * service and opens the page. Unlike the app playlist page, there are no fixed leading rows, and
 * rows follow name order, so Empty is row 0 and Road is row 1. The tests work the toolbar, the row
 * menus and row taps, and re-read the store through playlists() to check each change.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import static com.telvara.nplayer.stubs.PlaylistUi.broadcasts;
import static com.telvara.nplayer.stubs.PlaylistUi.clickPopupItem;
import static com.telvara.nplayer.stubs.PlaylistUi.clickSheetItem;
import static com.telvara.nplayer.stubs.PlaylistUi.openRowMenu;
import static com.telvara.nplayer.stubs.PlaylistUi.rowText;
import static com.telvara.nplayer.stubs.PlaylistUi.rowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.jaudiotagger.tag.FieldKey;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.player.MediaStorePlaylists;

import com.telvara.nplayer.R;
import com.telvara.nplayer.items.Playlist;
import com.telvara.nplayer.stubs.PlaylistUi;
import com.telvara.nplayer.stubs.TestMedia;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;
import com.telvara.nplayer.ui.layouts.activity.PlaylistSystemActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The drawer's phone playlists page: the media store's playlists. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistSystemPageTest {
    Context app = RuntimeEnvironment.getApplication();
    long road;
    NHomeActivity home;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestMedia.registerMediaStore();
        File dir = new File(app.getFilesDir(), "music");
        dir.mkdirs();
        long alpha = TestMedia.addSong(new File(dir, "a.mp3"), 5, FieldKey.TITLE, "Alpha");
        long beta = TestMedia.addSong(new File(dir, "b.mp3"), 6, FieldKey.TITLE, "Beta");
        // The media store id is a long and is kept for comparing with broadcast and intent extras.
        road = MediaStorePlaylists.getOrCreatePlaylist(app, "Road");
        MediaStorePlaylists.addSongs(app, road, new ArrayList<>(Arrays.asList(alpha, beta)));
        MediaStorePlaylists.getOrCreatePlaylist(app, "Empty");
        TestMedia.startPlayerService();
        home = PlaylistUi.openPage(R.id.navigation_playlist_system);
        list = home.findViewById(R.id.playlistContainer);
    }

    /**
     * Queries the store fresh on each call, so assertions see changes made by the page.
     */
    List<Playlist> playlists() {
        return MediaStorePlaylists.getInstance(app).getPlaylists();
    }

    @Test
    public void listsThePhonesPlaylistsByName() {
        // Road was created first but is listed second, which shows the order is by name.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Empty", rowText(list, 0, R.id.playlist_item_name).getText().toString());
        assertEquals("Road", rowText(list, 1, R.id.playlist_item_name).getText().toString());
        assertEquals("2 songs", rowText(list, 1, R.id.playlist_item_song_count).getText().toString());
    }

    @Test
    public void newPlaylistFromTheToolbar_goesToTheMediaStore() {
        // "Gym" sorts between "Empty" and "Road", so it lands at index 1 in the store and at row 1
        // in the list.
        shadowOf(home).clickMenuItem(R.id.menu_playlist_fragment_add);
        MaterialDialog dialog = (MaterialDialog) PlaylistUi.latestDialog();
        dialog.getInputEditText().setText("Gym");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TestMedia.settle();
        assertEquals("Gym", playlists().get(1).getName());
        assertEquals("Gym", rowText(list, 1, R.id.playlist_item_name).getText().toString());
    }

    @Test
    public void renameFromTheRowMenu_blankFirst() {
        // A blank name shows the error toast and reopens the dialog prefilled with "Road". "Trip"
        // still sorts after "Empty", so it stays at row 1.
        openRowMenu(list, 1);
        clickPopupItem(R.id.popup_playlist_rename);
        AlertDialog dialog = (AlertDialog) PlaylistUi.latestDialog();
        ((EditText) dialog.findViewById(R.id.et_rename)).setText(" ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestMedia.settle();
        assertEquals(home.getString(R.string.empty_playlist_err), ShadowToast.getTextOfLatestToast());
        dialog = (AlertDialog) PlaylistUi.latestDialog();
        EditText name = dialog.findViewById(R.id.et_rename);
        assertEquals("Road", name.getText().toString());
        name.setText("Trip");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestMedia.settle();
        assertEquals("Trip", playlists().get(1).getName());
        assertEquals("Trip", rowText(list, 1, R.id.playlist_item_name).getText().toString());
    }

    @Test
    public void deleteFromTheRowMenu_afterYes() {
        // After confirming, the store and the adapter each drop to one playlist.
        openRowMenu(list, 1);
        clickPopupItem(R.id.popup_playlist_delete);
        clickSheetItem(R.id.share_delete_yes);
        assertEquals(1, playlists().size());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void playFromTheRowMenu_onlyWhenItHasSongs() {
        // Row 0 (Empty) sends no play broadcast and only shows the hint. Row 1 (Road) sends the
        // system play action with Road's id and position 0.
        openRowMenu(list, 0);
        clickPopupItem(R.id.popup_playlist_play);
        assertTrue(broadcasts("N_ACTION_PLAY_PLAYLIST_SYSTEM").isEmpty());
        assertEquals(home.getString(R.string.empty_play_list_songs_hint), ShadowToast.getTextOfLatestToast());
        openRowMenu(list, 1);
        clickPopupItem(R.id.popup_playlist_play);
        Intent play = broadcasts("N_ACTION_PLAY_PLAYLIST_SYSTEM").get(0);
        assertEquals(road, play.getIntExtra("id", -1));
        assertEquals(0, play.getIntExtra("pos", -1));
    }

    @Test
    public void tappingARow_opensThePlaylistScreen() {
        // The row opens PlaylistSystemActivity with the store id and the name.
        rowView(list, 1).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(PlaylistSystemActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(road, open.getIntExtra("id", -1));
        assertEquals("Road", open.getStringExtra("name"));
    }
}
