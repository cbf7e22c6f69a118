/*
 * Robolectric tests for the screen of one media store playlist. setUp puts three songs into the
 * media store and adds all three, in order, to the playlist "Road" through MediaStorePlaylists. It
 * then starts PlayerService and opens the screen once, so every test begins on that screen. Tests
 * tap rows, row menus, the action mode and the mini player, and check the recorded
 * N_ACTION_PLAY_PLAYLIST_SYSTEM intents, the current song and the order that MediaStorePlaylists
 * reads back. Unlike the app playlist, a move shifts the rows between its ends instead of swapping
 * two of them.
 */
package com.telvara.nplayer.ui.layouts.activity;

import static com.telvara.nplayer.stubs.PlaylistUi.broadcasts;
import static com.telvara.nplayer.ui.layouts.activity.PlaylistActivityTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.jaudiotagger.tag.FieldKey;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.player.MediaStorePlaylists;
import app.ui.adapter.PlaylistSongsAdapter3;

import com.telvara.nplayer.R;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.service.PlayerService;
import com.telvara.nplayer.stubs.PlaylistUi;
import com.telvara.nplayer.stubs.TestMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The screen of one phone playlist, as the phone playlists page opens it. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistSystemActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    long[] ids = new long[3];
    /**
     * A media store id held as a long, but it is passed to the screen and to getSongs as an int.
     */
    long road;
    PlaylistSystemActivity screen;
    PlayerService service;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestMedia.registerMediaStore();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        File dir = new File(app.getFilesDir(), "music");
        dir.mkdirs();
        String[] titles = {"Alpha", "Beta", "Gamma"};
        // Collected in the order Alpha, Beta, Gamma, which becomes the playlist's order.
        ArrayList<Long> members = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ids[i] = TestMedia.addSong(new File(dir, i + ".mp3"), 5, FieldKey.TITLE, titles[i], FieldKey.ARTIST, "Ann");
            members.add(ids[i]);
        }
        road = MediaStorePlaylists.getOrCreatePlaylist(app, "Road");
        MediaStorePlaylists.addSongs(app, road, members);
        // The screen is opened after the service starts, so it can reach the running player.
        service = TestMedia.startPlayerService();
        Intent intent = new Intent(app, PlaylistSystemActivity.class).putExtra("id", (int) road).putExtra("name", "Road");
        screen = Robolectric.buildActivity(PlaylistSystemActivity.class, intent).setup().get();
        // settle lets the screen finish loading the playlist before the list is looked up.
        TestMedia.settle();
        list = screen.findViewById(R.id.songsListContainer);
    }

    String titleAt(int row) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.song_item_name)).getText().toString();
    }

    View row(int row) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.container);
    }

    /**
     * Reads from the media store playlist, not from the screen, so the checks prove that a change
     * was stored.
     */
    List<String> savedTitles() {
        List<String> titles = new ArrayList<>();
        for (Music song : MediaStorePlaylists.getInstance(app).getSongs((int) road)) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    @Test
    public void showsTheSongsOfThePlaylist() {
        assertEquals("Road", ((TextView) screen.findViewById(R.id.toolbarTitle)).getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Alpha", titleAt(0));
        assertEquals("Gamma", titleAt(2));
    }

    @Test
    public void tappingASong_playsThePlaylistFromIt() {
        // Row 2 is Gamma, so the broadcast must carry pos 2 and the service must make Gamma
        // current.
        row(2).performClick();
        TestMedia.settle();
        Intent play = broadcasts("N_ACTION_PLAY_PLAYLIST_SYSTEM").get(0);
        // The int extra widens to long, so it compares with road's value.
        assertEquals(road, play.getIntExtra("id", -1));
        assertEquals(2, play.getIntExtra("pos", -1));
        assertEquals("Gamma", service.getPlayerHandler(app).getCurrentSong().getTitle());
    }

    @Test
    public void shuffle_savesTheNewOrder_andPlaysFromTheRandomPick() throws Exception {
        // The shuffled order is random, so the shown order is compared with the stored one.
        shadowOf(screen).clickMenuItem(R.id.action_shuffle);
        TestMedia.settle();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            shown.add(titleAt(i));
        }
        assertEquals(shown, savedTitles());
        Intent play = broadcasts("N_ACTION_PLAY_PLAYLIST_SYSTEM").get(0);
        assertTrue(play.getBooleanExtra("playListUpdated", false));
        // The pos extra must equal the screen's pendingRemoveCount field, read through
        // PlaylistUi.field.
        assertEquals(PlaylistUi.field(screen, "pendingRemoveCount"), play.getIntExtra("pos", -1));
    }

    @Test
    public void selectTwoAndRemove_takesThemOutOfThePlaylist() throws Exception {
        // The long click starts the action mode on row 0, and while the mode is on, a plain tap on
        // row 2 adds that row, giving two selected.
        row(0).performLongClick();
        row(2).performClick();
        ActionMode mode = (ActionMode) PlaylistUi.field(screen, "actionMode");
        assertEquals("2 selected", mode.getTitle().toString());
        mode.getMenu().performIdentifierAction(R.id.action_select_delete, 0);
        TestMedia.settle();
        // Alpha and Gamma go, so only Beta is left, both in the media store and on the screen.
        assertEquals("[Beta]", savedTitles().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(null, PlaylistUi.field(screen, "actionMode"));
    }

    @Test
    public void selectAllTwice_selectsNothing() throws Exception {
        row(1).performLongClick();
        ActionMode mode = (ActionMode) PlaylistUi.field(screen, "actionMode");
        // Select all toggles: the first press selects all three rows, and the second clears them
        // all.
        mode.getMenu().performIdentifierAction(R.id.action_select_all, 0);
        assertEquals("3 selected", mode.getTitle().toString());
        mode.getMenu().performIdentifierAction(R.id.action_select_all, 0);
        assertEquals("0 selected", mode.getTitle().toString());
    }

    @Test
    public void rowMenu_removeFromPlaylist() {
        // Opens row 0's popup and removes Alpha, so Beta moves up to row 0.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.song_item_menu).performClick();
        TestMedia.settle();
        PlaylistUi.clickPopupItem(R.id.popup_song_remove_from_playlist);
        assertEquals("[Beta, Gamma]", savedTitles().toString());
        assertEquals("Beta", titleAt(0));
    }

    @Test
    public void draggingASong_movesItInThePlaylist() throws Exception {
        ((PlaylistSongsAdapter3) PlaylistUi.field(screen, "playlistAdapter")).onMoveItem(0, 2);
        TestMedia.settle();
        assertEquals("[Beta, Gamma, Alpha]", savedTitles().toString());
        assertEquals("Alpha", titleAt(2));
    }

    @Test
    public void rowMenuAfterDraggingAcrossTwoRowsActsOnThatRow() {
        // Row 0 is dragged by its handle over two rows. No frame runs until the finger lifts,
        // since the drag's edge scroll posts itself again on every frame.
        QueueScreenTest.slide(list, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.song_item_handler),
                0, list.getChildAt(0).getHeight() * 2.2f, false);
        // Dragging 2.2 row heights carries Alpha past Beta and Gamma, so it is already stored at
        // the end when the finger lifts.
        assertEquals("[Beta, Gamma, Alpha]", savedTitles().toString());
        // Row 1 now holds Gamma, and removing it leaves Beta and Alpha, so the menu acts on the
        // row at its new position.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.song_item_menu).performClick();
        TestMedia.settle();
        PlaylistUi.clickPopupItem(R.id.popup_song_remove_from_playlist);
        assertEquals("[Beta, Alpha]", savedTitles().toString());
    }

    @Test
    public void miniPlayer_showsTheSongPlaying_andPlayPauseSwipesAndTapReachTheService() {
        // The screen was opened in setUp before any song was current. Beta is made current, and
        // N_ACTION_GET_SONG is sent before the mini player is checked.
        app.sendBroadcast(new Intent("N_ACTION_PLAY_SINGLE").putExtra("songId", ids[1]));
        TestMedia.settle();
        app.sendBroadcast(new Intent("N_ACTION_GET_SONG"));
        TestMedia.settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.small_panel_use).getVisibility());
        assertEquals("Beta", ((TextView) screen.findViewById(R.id.mini_player_song_name)).getText().toString());
        // Beta is playing, so the play button sends a pause; the swipes then ask for the next and
        // previous songs, as on the app playlist screen.
        screen.findViewById(R.id.controller_play_mini).performClick();
        assertEquals(1, broadcasts("N_ACTION_PAUSE_SONG").size());
        View panel = screen.findViewById(R.id.small_panel);
        swipe(panel, 400, 50);
        assertEquals(1, broadcasts("N_ACTION_NEXT_SONG").size());
        swipe(panel, 50, 400);
        assertEquals(1, broadcasts("N_ACTION_PREV_SONG").size());
        panel.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void back_closesCanceled() {
        // Back closes the screen with RESULT_CANCELED.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
