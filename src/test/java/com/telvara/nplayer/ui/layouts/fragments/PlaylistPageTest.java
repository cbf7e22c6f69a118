/*
 * Robolectric tests for the drawer page that lists the app's own playlists. setUp adds two songs,
 * creates "Road" holding both songs and an empty "Empty" in PlaylistDatabase, marks Alpha as a
 * favourite, starts the player service and opens the page. The tests then drive the page through
 * the PlaylistUi helpers (row menus, popup and sheet items, dialogs) and check the database, the
 * adapter rows, the broadcasts sent, the toasts and the activities started. With the two leading
 * fixed rows, Road sits at adapter position 2 and Empty at position 3.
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.jaudiotagger.tag.FieldKey;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.player.PlayHistoryDatabase;
import app.player.PlaylistDatabase;

import com.telvara.nplayer.R;
import com.telvara.nplayer.stubs.PlaylistUi;
import com.telvara.nplayer.stubs.TestMedia;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;
import com.telvara.nplayer.ui.layouts.activity.PlaylistActivity;

import java.io.File;

/** The drawer's playlists page: the app's own playlists and the four smart lists. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistPageTest {
    PlaylistDatabase db;
    long alpha;
    int road;
    NHomeActivity home;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestMedia.registerMediaStore();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "music");
        dir.mkdirs();
        alpha = TestMedia.addSong(new File(dir, "a.mp3"), 5, FieldKey.TITLE, "Alpha", FieldKey.ARTIST, "Ann");
        long beta = TestMedia.addSong(new File(dir, "b.mp3"), 6, FieldKey.TITLE, "Beta", FieldKey.ARTIST, "Bob");
        db = PlaylistDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.createPlaylist("Road");
        // Road is the only playlist at this moment, so index 0 is its id.
        road = db.getPlaylists().get(0).getId();
        // Media ids are longs, but this database takes int song ids.
        db.addSong((int) alpha, road);
        db.addSong((int) beta, road);
        db.createPlaylist("Empty");
        // This favourite is what gives the favourite smart list its count of one.
        PlayHistoryDatabase.getInstance(RuntimeEnvironment.getApplication()).setFavorite(alpha, true);
        TestMedia.startPlayerService();
        home = PlaylistUi.openPage(R.id.navigation_playlist);
        list = home.findViewById(R.id.playlistContainer);
    }

    /**
     * Recently added counts both new songs, and most played counts none because nothing has
     * played. A zero count is written "0 song". Native graphics are needed so the tile can be
     * drawn into a real bitmap and a pixel in its upper part checked for full opacity.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsSmartListsWithCountsAndLetters_thenThePlaylists() {
        assertEquals("1 song", ((TextView) home.findViewById(R.id.playlist_item_song_count_favourite)).getText().toString());
        assertEquals("2 songs", ((TextView) home.findViewById(R.id.playlist_item_song_count_recent_added)).getText().toString());
        assertEquals("0 song", ((TextView) home.findViewById(R.id.playlist_item_song_count_most_played)).getText().toString());
        ImageView tile = home.findViewById(R.id.playlist_item_img_most_played);
        Bitmap shot = Bitmap.createBitmap(tile.getWidth(), tile.getHeight(), Bitmap.Config.ARGB_8888);
        tile.draw(new Canvas(shot));
        assertEquals(255, Color.alpha(shot.getPixel(tile.getWidth() / 2, tile.getHeight() / 4)));
        // Row 0 is the smart-list header and row 1 the hidden placeholder; the playlists follow.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Road", rowText(list, 2, R.id.playlist_item_name).getText().toString());
        assertEquals("2 songs", rowText(list, 2, R.id.playlist_item_song_count).getText().toString());
        assertEquals("Empty", rowText(list, 3, R.id.playlist_item_name).getText().toString());
    }

    /**
     * The new playlist is appended after Road and Empty, at database index 2 and adapter position
     * 4.
     */
    @Test
    public void newPlaylistFromTheToolbar_isSavedAndListed() {
        shadowOf(home).clickMenuItem(R.id.menu_playlist_fragment_add);
        MaterialDialog dialog = (MaterialDialog) PlaylistUi.latestDialog();
        dialog.getInputEditText().setText("Gym");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TestMedia.settle();
        assertEquals("Gym", db.getPlaylists().get(2).getName());
        assertEquals("Gym", rowText(list, 4, R.id.playlist_item_name).getText().toString());
    }

    /**
     * A name of only spaces saves nothing, shows the error toast and opens a new dialog instance
     * rather than keeping the old one.
     */
    @Test
    public void blankNewName_reopensTheDialogAndSavesNothing() {
        shadowOf(home).clickMenuItem(R.id.menu_playlist_fragment_add);
        MaterialDialog dialog = (MaterialDialog) PlaylistUi.latestDialog();
        dialog.getInputEditText().setText("  ");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TestMedia.settle();
        assertEquals(2, db.getPlaylists().size());
        assertTrue(PlaylistUi.latestDialog() != dialog && PlaylistUi.latestDialog().isShowing());
        assertEquals(home.getString(R.string.empty_playlist_err), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameFromTheRowMenu() {
        // The rename dialog must be prefilled with the current name.
        openRowMenu(list, 2);
        clickPopupItem(R.id.popup_playlist_rename);
        AlertDialog dialog = (AlertDialog) PlaylistUi.latestDialog();
        EditText name = dialog.findViewById(R.id.et_rename);
        assertEquals("Road", name.getText().toString());
        name.setText("Trip");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestMedia.settle();
        assertEquals("Trip", db.getPlaylists().get(0).getName());
        assertEquals("Trip", rowText(list, 2, R.id.playlist_item_name).getText().toString());
    }

    @Test
    public void deleteFromTheRowMenu_afterYes() {
        // After confirming, the playlist and its song entries are both gone (a song count of 0 for
        // the old id), and Empty moves up to position 2.
        openRowMenu(list, 2);
        clickPopupItem(R.id.popup_playlist_delete);
        clickSheetItem(R.id.share_delete_yes);
        assertEquals(1, db.getPlaylists().size());
        assertEquals(0, db.getSongCount(road));
        assertEquals("Empty", rowText(list, 2, R.id.playlist_item_name).getText().toString());
    }

    @Test
    public void playFromTheRowMenu_asksTheServiceForThePlaylist() {
        // Playing an app playlist broadcasts its id, starting position 0 and type 0.
        openRowMenu(list, 2);
        clickPopupItem(R.id.popup_playlist_play);
        Intent play = broadcasts("N_ACTION_PLAY_PLAYLIST").get(0);
        assertEquals(road, play.getIntExtra("id", -1));
        assertEquals(0, play.getIntExtra("pos", -1));
        assertEquals(0, play.getIntExtra("type", -1));
    }

    @Test
    public void playingAnEmptyPlaylist_onlyShowsAHint() {
        // Empty has no songs, so play sends no broadcast and only shows the hint toast.
        openRowMenu(list, 3);
        clickPopupItem(R.id.popup_playlist_play);
        assertTrue(broadcasts("N_ACTION_PLAY_PLAYLIST").isEmpty());
        assertEquals(home.getString(R.string.empty_play_list_songs_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingARowOrASmartList_opensThePlaylistScreen() {
        // A row opens PlaylistActivity with type 0 and the playlist's id and name. The favourite
        // smart list opens it with type 3 and id -1. The default of 0 in that lookup proves the -1
        // is really present.
        rowView(list, 2).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(road, open.getIntExtra("id", -1));
        assertEquals("Road", open.getStringExtra("name"));
        assertEquals(0, open.getIntExtra("type", -1));
        home.findViewById(R.id.playlist_item_holder_favourite).performClick();
        open = shadowOf(home).getNextStartedActivity();
        assertEquals(3, open.getIntExtra("type", -1));
        assertEquals(-1, open.getIntExtra("id", 0));
    }
}
