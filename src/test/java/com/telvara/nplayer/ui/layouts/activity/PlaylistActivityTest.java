/*
 * Robolectric tests for the screen of one app playlist, or of the favourites list. setUp puts
 * Alpha, Beta and Gamma into the media store and, in that order, into the app playlist "Road",
 * then starts PlayerService. Each test calls open with an id and a type, then taps rows, row
 * menus, the action mode or the mini player. It checks the outcome in three places: the play
 * intents that PlaylistUi.broadcasts records, the service's current song, and the order that
 * PlaylistDatabase has saved.
 */
package com.telvara.nplayer.ui.layouts.activity;

import static com.telvara.nplayer.stubs.PlaylistUi.broadcasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.jaudiotagger.tag.FieldKey;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.player.PlayHistoryDatabase;
import app.player.PlaylistDatabase;
import app.ui.adapter.PlaylistSongsAdapter2;

import com.telvara.nplayer.R;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.service.PlayerService;
import com.telvara.nplayer.stubs.PlaylistUi;
import com.telvara.nplayer.stubs.TestMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The screen of one app playlist or smart list, as the playlists page opens it. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    PlaylistDatabase db;
    long[] ids = new long[3];
    /**
     * Read back in setUp as the database's first playlist, so it is Road only while Road is the
     * sole playlist there.
     */
    int road;
    /**
     * Replaced by each call to open, so later checks always see the screen opened last.
     */
    PlaylistActivity screen;
    /**
     * Kept so that tests can ask its player handler which song is current after a play broadcast.
     */
    PlayerService service;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestMedia.registerMediaStore();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        File dir = new File(app.getFilesDir(), "music");
        dir.mkdirs();
        String[] titles = {"Alpha", "Beta", "Gamma"};
        db = PlaylistDatabase.getInstance(app);
        db.createPlaylist("Road");
        // createPlaylist's return value is not used, so the id comes from getPlaylists instead.
        road = db.getPlaylists().get(0).getId();
        for (int i = 0; i < 3; i++) {
            ids[i] = TestMedia.addSong(new File(dir, i + ".mp3"), 5, FieldKey.TITLE, titles[i], FieldKey.ARTIST, "Ann");
            // PlaylistDatabase.addSong takes the id as an int, and the order of these calls gives
            // the playlist order Alpha, Beta, Gamma.
            db.addSong((int) ids[i], road);
        }
        service = TestMedia.startPlayerService();
    }

    /**
     * Type 0 with road's id shows Road, and type 3 with id -1 shows the favourites; the name extra
     * is always "Road". settle lets pending work finish before the list is looked up.
     */
    void open(int id, int type) {
        Intent intent = new Intent(app, PlaylistActivity.class).putExtra("id", id).putExtra("name", "Road").putExtra("type", type);
        screen = Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
        TestMedia.settle();
        list = screen.findViewById(R.id.songsListContainer);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so this works
     * only for rows on screen.
     */
    String titleAt(int row) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.song_item_name)).getText().toString();
    }

    /**
     * Clicks and long clicks go to the row's container view, which is the view these tests press.
     */
    View row(int row) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.container);
    }

    /**
     * Reads the order from the database rather than the screen, so the checks prove that a change
     * was saved.
     */
    List<String> savedTitles() {
        List<String> titles = new ArrayList<>();
        for (Music song : db.getSongs(road)) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    @Test
    public void showsTheSongsOfThePlaylist_withDragHandles() {
        open(road, 0);
        assertEquals("Road", ((TextView) screen.findViewById(R.id.toolbarTitle)).getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Alpha", titleAt(0));
        assertEquals("Gamma", titleAt(2));
        // Rows of an app playlist show their drag handle.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.song_item_handler).getVisibility());
    }

    @Test
    public void tappingASong_playsTheListFromIt_andClosesWhenNowPlayingIsOn() {
        // The setting is written before open, so the screen already has it when the tap comes;
        // with it on, a tap also closes the screen with RESULT_OK.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_key_now_playing_show), true).commit();
        open(road, 0);
        // Row 1 is Beta, so the broadcast must carry pos 1 together with all three songs, and the
        // service must make Beta current.
        row(1).performClick();
        TestMedia.settle();
        Intent play = broadcasts("N_ACTION_PLAY_PLAYLIST").get(0);
        assertEquals(road, play.getIntExtra("id", -1));
        assertEquals(1, play.getIntExtra("pos", -1));
        assertEquals(3, play.getParcelableArrayListExtra("playListSongs").size());
        assertEquals("Beta", service.getPlayerHandler(app).getCurrentSong().getTitle());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void shuffle_playsFromARandomSong_andSavesTheNewOrder() {
        open(road, 0);
        shadowOf(screen).clickMenuItem(R.id.action_shuffle);
        TestMedia.settle();
        Intent play = broadcasts("N_ACTION_PLAY_PLAYLIST").get(0);
        assertTrue(play.getBooleanExtra("playListUpdated", false));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            shown.add(titleAt(i));
        }
        assertEquals(shown, savedTitles());
    }

    @Test
    public void selectAllAndRemove_emptiesThePlaylist() throws Exception {
        open(road, 0);
        // A long click starts the action mode with that one row selected; PlaylistUi.field reads
        // the screen's private field by name.
        row(0).performLongClick();
        ActionMode mode = (ActionMode) PlaylistUi.field(screen, "actionMode");
        assertEquals("1 selected", mode.getTitle().toString());
        mode.getMenu().performIdentifierAction(R.id.action_select_all, 0);
        assertEquals("3 selected", mode.getTitle().toString());
        // Deleting all three songs empties Road, shows the empty view and ends the action mode,
        // which leaves the field null.
        mode.getMenu().performIdentifierAction(R.id.action_select_delete, 0);
        TestMedia.settle();
        assertEquals(0, db.getSongCount(road));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.playlist_empty_view).getVisibility());
        assertEquals(null, PlaylistUi.field(screen, "actionMode"));
    }

    @Test
    public void removingSelectedFavourites_unfavouritesThem() throws Exception {
        PlayHistoryDatabase history = PlayHistoryDatabase.getInstance(app);
        history.setFavorite(ids[0], true);
        history.setFavorite(ids[2], true);
        // Alpha and Gamma are favourites, so the favourites list has two rows. Removing the
        // selected row 0 unfavourites one song and leaves one row.
        open(-1, 3);
        assertEquals(2, list.getAdapter().getItemCount());
        row(0).performLongClick();
        ActionMode mode = (ActionMode) PlaylistUi.field(screen, "actionMode");
        mode.getMenu().performIdentifierAction(R.id.action_select_delete, 0);
        TestMedia.settle();
        assertEquals(1, history.countFavorites());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * Opens the row's popup through its menu button and settles so that the popup is showing
     * before its item is clicked.
     */
    void rowMenu(int row, int itemId) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.song_item_menu).performClick();
        TestMedia.settle();
        PlaylistUi.clickPopupItem(itemId);
    }

    @Test
    public void rowMenu_removeFromPlaylist_andFromFavourites() {
        open(road, 0);
        // Row 0 is Alpha, so Road keeps Beta and Gamma, and the screen shifts Beta up to row 0.
        rowMenu(0, R.id.popup_song_remove_from_playlist);
        assertEquals("[Beta, Gamma]", savedTitles().toString());
        assertEquals("Beta", titleAt(0));
        // The first screen is finished before open replaces it with the favourites list.
        screen.finish();
        PlayHistoryDatabase history = PlayHistoryDatabase.getInstance(app);
        history.setFavorite(ids[0], true);
        open(-1, 3);
        // Alpha is the only favourite, so removing it empties the list and the empty view appears.
        rowMenu(0, R.id.popup_song_remove_fav);
        assertFalse(history.isFavorite(ids[0]));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.playlist_empty_view).getVisibility());
    }

    @Test
    public void draggingASongOntoAnother_swapsThemInThePlaylist() throws Exception {
        open(road, 0);
        ((PlaylistSongsAdapter2) PlaylistUi.field(screen, "songsAdapter")).onMoveItem(0, 2);
        TestMedia.settle();
        assertEquals("Gamma", titleAt(0));
        assertEquals("Alpha", titleAt(2));
        assertEquals("[Gamma, Beta, Alpha]", savedTitles().toString());
    }

    @Test
    public void miniPlayer_showsTheSongPlaying_andPlayPauseSwipesAndTapReachTheService() {
        // Beta is made current before the screen opens, so the mini player is shown with Beta from
        // the start.
        app.sendBroadcast(new Intent("N_ACTION_PLAY_SINGLE").putExtra("songId", ids[1]));
        TestMedia.settle();
        open(road, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.small_panel_use).getVisibility());
        assertEquals("Beta", ((TextView) screen.findViewById(R.id.mini_player_song_name)).getText().toString());
        // Beta is playing, so the play button sends a pause.
        screen.findViewById(R.id.controller_play_mini).performClick();
        assertEquals(1, broadcasts("N_ACTION_PAUSE_SONG").size());
        View panel = screen.findViewById(R.id.small_panel);
        // A swipe from x 400 to x 50 goes right to left and asks for the next song; the reverse
        // swipe asks for the previous one.
        swipe(panel, 400, 50);
        assertEquals(1, broadcasts("N_ACTION_NEXT_SONG").size());
        swipe(panel, 50, 400);
        assertEquals(1, broadcasts("N_ACTION_PREV_SONG").size());
        // Tapping the panel closes the screen with RESULT_OK.
        panel.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /**
     * Sends down, one move at the midpoint and up, 20 ms apart at y 20, then settles so that the
     * handlers' broadcasts are recorded.
     */
    static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 20, 0));
        TestMedia.settle();
    }

    @Test
    public void back_closesCanceled() {
        open(road, 0);
        // Back closes the screen as canceled and sends no play broadcast.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertFalse(broadcasts("N_ACTION_PLAY_PLAYLIST").size() > 0);
    }
}
