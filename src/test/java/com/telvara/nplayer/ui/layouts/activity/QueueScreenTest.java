/*
 * Drives the play-queue screen through Robolectric, checking that taps, handle drags, swipes, menu
 * actions and the mini player change both the visible list and the player service's own queue.
 * setUp adds three songs (Alpha, Beta, Gamma) to a test media store and starts the service. It
 * then broadcasts a play-all starting at Alpha, so every test begins with that queue in that order
 * and Alpha current. Each test opens the screen through open() or from a launching intent, acts on
 * rows found by row(), and reads the result back from the service via handler() and queueIds().
 * TestMedia.settle() follows each action so posted work finishes before anything is asserted.
 */
package com.telvara.nplayer.ui.layouts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.player.AppPreferences;
import app.player.PlayQueueManager;
import app.player.PlaylistDatabase;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvara.nplayer.R;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.service.PlayerService;
import com.telvara.nplayer.stubs.PlaylistUi;
import com.telvara.nplayer.stubs.TestMedia;

import org.jaudiotagger.tag.FieldKey;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class QueueScreenTest {
    /**
     * Media-store ids in the order the songs were added; index 0 is Alpha, the song setUp starts,
     * so expected queue orders are built from this array.
     */
    private final long[] ids = new long[3];
    private PlayerService service;

    @Before
    public void setUp() throws Exception {
        TestMedia.registerMediaStore();
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "music");
        dir.mkdirs();
        String[] titles = {"Alpha", "Beta", "Gamma"};
        for (int i = 0; i < 3; i++) {
            // Each call writes a tagged file and returns its store id, kept at the same index as
            // its title.
            ids[i] = TestMedia.addSong(new File(dir, titles[i] + ".mp3"), 60, FieldKey.TITLE, titles[i],
                    FieldKey.ARTIST, "Ann", FieldKey.ALBUM, "First");
        }
        service = TestMedia.startPlayerService();
        // Playing all songs from ids[0] fills the queue with Alpha, Beta, Gamma and makes Alpha
        // current; every test's expected order starts from this.
        app.sendBroadcast(new Intent("N_ACTION_PLAY_ALL_SONGS").putExtra("songId", ids[0])
                .putExtra("songListUpdated", true));
        // Lets the broadcast be handled before any test opens a screen.
        TestMedia.settle();
    }

    private PlayQueueActivity open() {
        PlayQueueActivity activity = Robolectric.buildActivity(PlayQueueActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayQueueActivity.class)).setup().get();
        // Settling here lets the adapter bind its rows, which row() needs to find view holders.
        TestMedia.settle();
        return activity;
    }

    private ArrayList<Long> queueIds() {
        ArrayList<Long> out = new ArrayList<>();
        // Reads the queue from the service's handler rather than from the adapter, so the tests
        // check the model and not just the view.
        for (Music m : service.getPlayerHandler(RuntimeEnvironment.getApplication()).getQueue()) {
            out.add(m.getId());
        }
        return out;
    }

    private PlayQueueManager handler() {
        return service.getPlayerHandler(RuntimeEnvironment.getApplication());
    }

    private View row(PlayQueueActivity activity, int pos) {
        RecyclerView list = activity.findViewById(R.id.rv_play_queue);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out; with
        // only three rows, all are on screen after open().
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void panelQueueButtonShowsQueueWithCurrentSongMarked() {
        NHomeActivity home = Robolectric.buildActivity(NHomeActivity.class).setup().get();
        TestMedia.settle();
        // Clicking the home screen's large player area is expected to start the queue screen, and
        // the test builds that screen from the very intent home started.
        home.findViewById(R.id.playlist_large_player).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        PlayQueueActivity activity = Robolectric.buildActivity(PlayQueueActivity.class, started).setup().get();
        TestMedia.settle();
        TextView first = row(activity, 0).findViewById(R.id.song_item_name);
        assertEquals("Alpha", first.getText().toString());
        // Only the current song's title is expected in this color, and Beta in row 1 confirms the
        // queue order.
        assertEquals(Color.parseColor("#fcd205"), first.getCurrentTextColor());
        assertEquals("Beta", ((TextView) row(activity, 1).findViewById(R.id.song_item_name)).getText().toString());
        assertEquals("Alpha", ((TextView) activity.findViewById(R.id.mini_player_song_name)).getText().toString());
        // The small player panel is shown because a song is already playing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.small_panel_use).getVisibility());
    }

    @Test
    public void tapOnRowPlaysThatEntry() {
        PlayQueueActivity activity = open();
        // Tapping row 2's foreground makes Gamma current and playing, and the highlight color
        // moves to that row.
        row(activity, 2).findViewById(R.id.clipForegroundClick).performClick();
        TestMedia.settle();
        assertEquals(ids[2], handler().getCurrentSongId());
        assertTrue(handler().getPlayer().isPlaying());
        assertEquals(Color.parseColor("#fcd205"),
                ((TextView) row(activity, 2).findViewById(R.id.song_item_name)).getCurrentTextColor());
    }

    /** Drags a finger over the list from the middle of a row's view by dx, dy, as the user does. */
    private static void slide(RecyclerView list, View from, float dx, float dy) {
        slide(list, from, dx, dy, true);
    }

    /** The same drag; without framesBetweenMoves, no frame runs until the finger lifts. */
    static void slide(RecyclerView list, View from, float dx, float dy, boolean framesBetweenMoves) {
        int[] at = new int[2];
        from.getLocationInWindow(at);
        int[] origin = new int[2];
        list.getLocationInWindow(origin);
        // Converts the row's centre from window coordinates into the list's own, because the
        // list's touch events are read relative to the list; e.g. a row at window y 300 with
        // height 80 in a list at y 100 gives y = 240.
        float x = at[0] - origin[0] + from.getWidth() / 2f;
        float y = at[1] - origin[1] + from.getHeight() / 2f;
        // All events share this down time, with event times stepping 20 ms apart.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Move i lies i/10 of the way along the offset, so the tenth move reaches the full dx,
            // dy; for dy = 96 the finger goes down 9.6 px per step.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
            if (framesBetweenMoves) {
                // Runs 20 ms of main-looper work after each move, matching the event spacing, so
                // anything the drag posts runs between moves.
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            }
        }
        // The finger lifts 20 ms after the last move, at the full offset.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Lets any settling animation and the resulting queue change finish.
        TestMedia.settle();
    }

    @Test
    public void dragByTheHandleMovesTheEntryAndTheCurrentSongFollows() {
        PlayQueueActivity activity = open();
        // Dragging row 0's handle down 1.2 row heights carries Alpha past Beta; the stored playing
        // position becomes 1 because the current song moved with its entry.
        slide(activity.findViewById(R.id.rv_play_queue), row(activity, 0).findViewById(R.id.song_item_handler), 0,
                row(activity, 0).getHeight() * 1.2f);
        assertEquals(Arrays.asList(ids[1], ids[0], ids[2]), queueIds());
        assertEquals(1, new AppPreferences(activity).currentPlayingPos());
    }

    @Test
    public void swipeRemovesTheEntry() {
        PlayQueueActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_play_queue);
        // A full-width left swipe on row 1 removes Beta, and Alpha stays current.
        slide(list, row(activity, 1), -list.getWidth(), 0);
        TestMedia.settle();
        assertEquals(Arrays.asList(ids[0], ids[2]), queueIds());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(ids[0], handler().getCurrentSongId());
    }

    @Test
    public void swipingThePlayingSongPlaysTheNext() {
        PlayQueueActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_play_queue);
        // Here the swipe goes right. Removing the current entry makes the next one, Beta, current
        // and playing.
        slide(list, row(activity, 0), list.getWidth(), 0);
        TestMedia.settle();
        assertEquals(Arrays.asList(ids[1], ids[2]), queueIds());
        assertEquals(ids[1], handler().getCurrentSongId());
        assertTrue(handler().getPlayer().isPlaying());
    }

    @Test
    public void swipingTheLastSongStopsAndCloses() {
        // Playing a single song leaves Beta alone in the queue, so the list has one row.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("N_ACTION_PLAY_SINGLE").putExtra("songId", ids[1]));
        TestMedia.settle();
        PlayQueueActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_play_queue);
        assertEquals(1, list.getAdapter().getItemCount());
        // Removing the only entry empties the queue, stops playback and finishes the screen.
        slide(list, row(activity, 0), -list.getWidth(), 0);
        TestMedia.settle();
        assertTrue(queueIds().isEmpty());
        assertFalse(handler().getPlayer().isPlaying());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearFromBottomSheetStopsAndCloses() {
        PlayQueueActivity activity = open();
        // The menu item opens a bottom sheet, and the clear entry in it empties the queue, so the
        // stored playing position becomes -1.
        shadowOf(activity).clickMenuItem(R.id.action_clear_queue);
        PlaylistUi.clickSheetItem(R.id.share_clear);
        assertFalse(handler().getPlayer().isPlaying());
        assertEquals(-1, new AppPreferences(activity).currentPlayingPos());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createPlaylistFromQueue() {
        PlayQueueActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_create_playlist);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Pressing the first dialog's positive button leads to a second dialog with a text input
        // for the playlist name.
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText("Queue mix");
        input.getActionButton(DialogAction.POSITIVE).performClick();
        TestMedia.settle();
        // After naming, the latest dialog shows the playlists in a custom RecyclerView; the loop
        // finds the new one's index in the database, taking the dialog to list playlists in that
        // order.
        RecyclerView lists = (RecyclerView) ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        PlaylistDatabase db = PlaylistDatabase.getInstance(activity);
        int row = 0;
        // If no playlist has this name, get(row) eventually throws and the test fails.
        while (!"Queue mix".equals(db.getPlaylists().get(row).getName())) {
            row++;
        }
        // The dialog's list is measured and laid out by hand so that view holders exist; the 4000
        // px height keeps the target row on screen.
        lists.measure(0, 0);
        lists.layout(0, 0, 1000, 4000);
        lists.findViewHolderForAdapterPosition(row).itemView.performClick();
        TestMedia.settle();
        // Choosing the playlist adds all three queue songs to it.
        assertEquals(3, db.getSongs(db.getPlaylists().get(row).getId()).size());
    }

    @Test
    public void miniPlayerPlayPauseAndSwipe() {
        PlayQueueActivity activity = open();
        // The song is playing, so the play/pause button pauses it.
        activity.findViewById(R.id.controller_play_mini).performClick();
        TestMedia.settle();
        assertFalse(handler().getPlayer().isPlaying());
        View panel = activity.findViewById(R.id.small_panel);
        long t = SystemClock.uptimeMillis();
        // A 300 px leftward swipe across the panel, from x 400 to 100 at y 30, skips to the next
        // song, Beta, and the panel title follows.
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 30, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 30, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 30, 0));
        TestMedia.settle();
        assertEquals(ids[1], handler().getCurrentSongId());
        assertEquals("Beta", ((TextView) activity.findViewById(R.id.mini_player_song_name)).getText().toString());
    }

    @Test
    public void toolbarBackAndPanelTapClose() {
        PlayQueueActivity activity = open();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation button has no id, so every ImageButton child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
        PlayQueueActivity again = open();
        // Tapping the small panel also closes the screen.
        again.findViewById(R.id.small_panel).performClick();
        assertTrue(again.isFinishing());
    }
}
