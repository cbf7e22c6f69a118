/*
 * Robolectric tests that work the home screen's player panel through its own views, touch
 * gestures, key presses, broadcasts and menus, then check the result in the player service, the
 * music audio stream, the playlist and history databases, the activities started and the app
 * preferences. Each test gets a fresh PlayerTestHome, so every test begins with the two songs
 * "Alpha" and "Beta" in the media store and "Alpha" playing. Effects that land on the main looper
 * are flushed with TestMedia.settle. Effects that go through the service are waited for with
 * PlayerTestHome.await, which polls its condition up to 200 times, idling the looper 20 ms and
 * sleeping 40 ms between checks.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telvara.nplayer.R;
import com.telvara.nplayer.stubs.PlaylistUi;
import com.telvara.nplayer.stubs.TestMedia;
import com.telvara.nplayer.ui.layouts.activity.AlbumActivity;
import com.telvara.nplayer.ui.layouts.activity.ArtistActivity;
import com.telvara.nplayer.ui.layouts.activity.PlayQueueActivity;
import com.telvara.nplayer.ui.layouts.activity.SleepTimePickerActivity;

import app.player.MediaStorePlaylists;
import app.player.PlayHistoryDatabase;
import app.player.PlaylistDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import static com.telvara.nplayer.ui.layouts.fragments.PlayerTestHome.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerPanelTest {

    /**
     * Holds the activity, the panel fragment, the service and the two song ids. It is rebuilt
     * before every test, so no test sees another test's clicks.
     */
    private PlayerTestHome t;

    /**
     * The constructor does the whole startup in order: it registers the media store, adds the
     * songs, starts the service, launches the activity and broadcasts a play-all for "Alpha".
     */
    @Before
    public void startHome() throws Exception {
        t = new PlayerTestHome();
    }

    /**
     * Sends a DOWN, an optional MOVE and an UP at y = 20, 20 ms apart, all sharing one down time.
     * For example, touch(v, 240, 80) sends DOWN at x 240, MOVE at x 160 after 20 ms and UP at x 80
     * after 40 ms, which is a 160 px leftward swipe.
     */
    private void touch(View view, float fromX, float toX) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        // With equal start and end points no MOVE is sent, so the gesture stays a plain tap.
        if (fromX != toX) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, toX, 20, 0));
    }

    /**
     * The seek bar's maximum is the song length in milliseconds, 19980, and the total label shows
     * whole seconds only, so 19.98 s reads as "00:19".
     */
    @Test
    public void nowPlayingFillsMiniBarAndLargePlayer() throws Exception {
        assertEquals("Alpha", t.text(R.id.mini_player_song_name));
        assertEquals("First", t.text(R.id.mini_player_song_album));
        // The large title is a TextSwitcher, so the visible text comes from its current child
        // rather than from the switcher itself.
        TextView large = (TextView) ((android.widget.TextSwitcher) t.home.findViewById(R.id.name_large_player)).getCurrentView();
        assertEquals("Alpha", large.getText().toString());
        assertEquals("00:19", t.text(R.id.controls_total_pos));
        assertEquals("Alpha", t.text(R.id.nav_header_title));
        assertEquals(19980, t.panel.progressSeek.getMax());
        assertTrue(t.playing());
    }

    @Test
    public void tapOnMiniBarExpandsPanel() throws Exception {
        // Equal x values make this a tap. It must open the panel and hide the mini bar.
        touch(t.panel.smallPanel, 100, 100);
        TestMedia.settle();
        assertTrue(t.panel.slidingPanel.isPanelExpanded());
        assertEquals(View.GONE, t.panel.smallPanel.getVisibility());
    }

    @Test
    public void flingOnMiniBarPlaysNextThenPrevious() throws Exception {
        // A right-to-left swipe (240 to 80) skips to the next song, and the left-to-right swipe
        // below goes back. The service changes songs asynchronously, so await is used before each
        // check.
        touch(t.panel.smallPanel, 240, 80);
        await(() -> t.text(R.id.mini_player_song_name).equals("Beta"));
        assertEquals("Beta", t.text(R.id.mini_player_song_name));
        touch(t.panel.smallPanel, 80, 240);
        await(() -> t.text(R.id.mini_player_song_name).equals("Alpha"));
        assertEquals("Alpha", t.text(R.id.mini_player_song_name));
    }

    @Test
    public void playPauseButtonsPauseAndResumeTheService() throws Exception {
        // The large button pauses and the mini bar's button resumes, so both must reach the same
        // service, and playerState must follow each change.
        t.panel.playPauseButton.performClick();
        await(() -> !t.playing());
        assertFalse(t.playing());
        assertEquals(PlayerFragment.PlayerState.PAUSED, t.panel.playerState);
        t.home.findViewById(R.id.controller_play_mini).performClick();
        await(t::playing);
        assertTrue(t.playing());
        assertEquals(PlayerFragment.PlayerState.PLAYING, t.panel.playerState);
    }

    @Test
    public void nextAndPreviousButtonsChangeTheSong() throws Exception {
        t.home.findViewById(R.id.controller_next).performClick();
        await(() -> t.text(R.id.mini_player_song_name).equals("Beta"));
        // "Second" is Beta's album, which shows the album label is refreshed with the title.
        assertEquals("Second", t.text(R.id.mini_player_song_album));
        t.home.findViewById(R.id.controller_prev).performClick();
        await(() -> t.text(R.id.mini_player_song_name).equals("Alpha"));
        assertEquals("Alpha", t.text(R.id.mini_player_song_name));
    }

    @Test
    public void repeatAndShuffleButtonsCycleTheModes() throws Exception {
        // From the starting preferences, one click on repeat lands on repeat-one rather than
        // repeat-all. The shuffle toggle must also broadcast N_ACTION_SHUFFLE_TOGGLED.
        t.home.findViewById(R.id.controller_repeat).performClick();
        await(() -> t.panel.appPrefs.repeatOne());
        assertTrue(t.panel.appPrefs.repeatOne());
        assertFalse(t.panel.appPrefs.repeatAll());
        t.home.findViewById(R.id.controller_shuffle).performClick();
        await(() -> t.panel.appPrefs.shuffle());
        assertTrue(t.panel.appPrefs.shuffle());
        assertTrue(t.sent("N_ACTION_SHUFFLE_TOGGLED"));
    }

    /**
     * The main seek bar and the nav seek bar mirror each other. Moving one updates the other and
     * the current-position label, and the player only seeks when the drag ends.
     */
    @Test
    public void draggingEitherSeekBarSeeksThePlayer() throws Exception {
        SeekBar bar = t.panel.progressSeek;
        bar.setProgress(2500);
        // The listener is called by hand with fromUser true, because a setProgress call from code
        // reports fromUser false.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 2500, true);
        assertEquals(2500, t.panel.navSeek.getProgress());
        // 2500 ms shows as "00:02" because only whole seconds are displayed.
        assertEquals("00:02", t.text(R.id.controls_current_pos));
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        TestMedia.settle();
        int position = t.service.getPlayerHandler(t.home).getPlayer().getCurrentPosition();
        // The upper bound leaves room for playback to move on during settle. The failure message
        // is the actual position.
        assertTrue(position + "", position >= 2500 && position < 4000);
        SeekBar nav = t.panel.navSeek;
        nav.setProgress(500);
        shadowOf(nav).getOnSeekBarChangeListener().onProgressChanged(nav, 500, true);
        assertEquals(500, bar.getProgress());
        shadowOf(nav).getOnSeekBarChangeListener().onStopTrackingTouch(nav);
        TestMedia.settle();
        assertTrue(t.service.getPlayerHandler(t.home).getPlayer().getCurrentPosition() < 2000);
    }

    @Test
    public void volumeBarButtonsAndLongPressesSetTheMusicStream() throws Exception {
        AudioManager audio = (AudioManager) t.home.getSystemService(Context.AUDIO_SERVICE);
        // Setting the volume bar writes straight to STREAM_MUSIC. The icon buttons step the stream
        // by one (5 to 4, then back to 5), and long presses jump to 0 and to the stream maximum,
        // with the bar following.
        t.panel.volumeSeek.setProgress(5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        t.home.findViewById(R.id.controls_volume_icon_empty).performClick();
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        t.home.findViewById(R.id.controls_volume_icon_full).performClick();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        t.home.findViewById(R.id.controls_volume_icon_empty).performLongClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(0, t.panel.volumeSeek.getProgress());
        t.home.findViewById(R.id.controls_volume_icon_full).performLongClick();
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Volume keys change the stream only while the panel is expanded. While expanded, each press
     * moves exactly one step and onKeyDown reports the key as handled.
     */
    @Test
    public void volumeKeysMoveTheStreamOneStepOnlyWhileExpanded() throws Exception {
        AudioManager audio = (AudioManager) t.home.getSystemService(Context.AUDIO_SERVICE);
        t.panel.volumeSeek.setProgress(5);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        // At this point the panel has not been expanded, so the stream must stay at 5.
        t.home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        t.panel.slidingPanel.expandPanel();
        TestMedia.settle();
        assertTrue(t.home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(6, t.panel.volumeSeek.getProgress());
        // Two presses from 6 must give 4, which confirms one step per key.
        t.home.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down);
        t.home.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void favouriteButtonMarksTheSongAndSwapsTheIcon() throws Exception {
        // Each click toggles Alpha's favourite flag in PlayHistoryDatabase and swaps the icon
        // between the filled and the border drawable.
        ImageView fav = t.home.findViewById(R.id.player_fav_button);
        fav.performClick();
        assertTrue(PlayHistoryDatabase.getInstance(t.home).isFavorite(t.alpha));
        assertEquals(R.drawable.ic_favorite_white, shadowOf(fav.getDrawable()).getCreatedFromResId());
        fav.performClick();
        assertFalse(PlayHistoryDatabase.getInstance(t.home).isFavorite(t.alpha));
        assertEquals(R.drawable.ic_favorite_border_white, shadowOf(fav.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void timerButtonOpensTheSleepTimer() throws Exception {
        // The sleep timer picker is opened for a result, and the test checks the request code.
        t.home.findViewById(R.id.player_timer_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(t.home).getNextStartedActivityForResult();
        assertEquals(SleepTimePickerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(960, started.requestCode);
    }

    @Test
    public void queueButtonOpensThePlayQueue() throws Exception {
        t.home.findViewById(R.id.playlist_large_player).performClick();
        assertEquals(PlayQueueActivity.class.getName(), shadowOf(t.home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the overflow popup, settles so the popup is showing, then clicks the menu item with
     * the given id.
     */
    private void overflow(int item) {
        t.home.findViewById(R.id.player_overflow_button).performClick();
        TestMedia.settle();
        PlaylistUi.clickPopupItem(item);
    }

    @Test
    public void overflowMenuOpensArtistAndAlbumOfTheSong() throws Exception {
        // The artist and album screens are started for a result, and their extras are taken from
        // the current song ("Ann", "First" and its album id).
        overflow(R.id.op_open_artist);
        Intent artist = shadowOf(t.home).getNextStartedActivityForResult().intent;
        assertEquals(ArtistActivity.class.getName(), artist.getComponent().getClassName());
        assertEquals("Ann", artist.getStringExtra("name"));
        overflow(R.id.op_open_album);
        Intent album = shadowOf(t.home).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("First", album.getStringExtra("albumName"));
        assertEquals(t.panel.currentSong.getAlbumId(), album.getLongExtra("albumId", -1));
    }

    /**
     * The playlist chooser is a MaterialDialog whose custom view is a RecyclerView. It is measured
     * and laid out by hand at 480 x 800, because a RecyclerView creates no view holders until a
     * layout pass, and without them row 0 could not be found.
     */
    private void pickFirstRow() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView rows = (RecyclerView) dialog.getCustomView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestMedia.settle();
    }

    @Test
    public void overflowMenuAddsTheSongToAnAppOrSystemPlaylist() throws Exception {
        // "Mine" is the only app playlist, so it is row 0 in the chooser and index 0 in
        // getPlaylists(). After the pick it must hold exactly one song.
        PlaylistDatabase.getInstance(t.home).createPlaylist("Mine");
        overflow(R.id.op_add_to_playlist);
        pickFirstRow();
        int mine = PlaylistDatabase.getInstance(t.home).getPlaylists().get(0).getId();
        assertEquals(1, PlaylistDatabase.getInstance(t.home).getSongCount(mine));
        // The system playlist lives in the media store, and its id is cast to int for
        // countMembers.
        long system = MediaStorePlaylists.getOrCreatePlaylist(t.home, "Theirs");
        overflow(R.id.op_song_addtoplaylist_sys);
        pickFirstRow();
        assertEquals(1, MediaStorePlaylists.getInstance(t.home).countMembers((int) system));
    }

    @Test
    public void widgetButtonAsksForOverlayPermissionThenShowsTheWidget() throws Exception {
        // Without overlay permission, the widget button only opens the overlay-permission settings
        // for a result and sends nothing. Once permission is granted and that result comes back,
        // the widget is shown and the home activity finishes.
        t.home.findViewById(R.id.wave_large_player).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(t.home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        assertFalse(t.sent("N_ACTION_SHOW_WIDGET"));
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(t.home).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(t.sent("N_ACTION_SHOW_WIDGET"));
        assertTrue(t.home.isFinishing());
    }

    @Test
    public void backArrowClosesLyricsAndCollapsesThePanel() throws Exception {
        // This sets up the lyrics state by hand (lyrics visible, sliding disabled). The back arrow
        // must undo both and collapse the panel so the mini bar is visible again.
        t.panel.slidingPanel.expandPanel();
        TestMedia.settle();
        t.panel.lyricsContent.setVisibility(View.VISIBLE);
        t.panel.slidingPanel.setSlidingEnabled(false);
        t.home.findViewById(R.id.player_back_button).performClick();
        TestMedia.settle();
        assertFalse(t.panel.slidingPanel.isPanelExpanded());
        assertTrue(t.panel.slidingPanel.isSlidingEnabled());
        assertEquals(View.GONE, t.panel.lyricsContent.getVisibility());
        assertEquals(View.VISIBLE, t.panel.smallPanel.getVisibility());
    }

    @Test
    public void expandingAndCollapsingSwapsMiniBarAndStatusBarColour() throws Exception {
        // A colour is pushed through onPositionChanged before expanding. Expanded, the status bar
        // uses darkColor. Collapsed, it uses another colour, and the mini bar is back at full
        // opacity, not just visible.
        t.panel.onPositionChanged(Color.rgb(200, 40, 40));
        t.panel.slidingPanel.expandPanel();
        TestMedia.settle();
        assertEquals(View.GONE, t.panel.smallPanel.getVisibility());
        assertEquals(t.panel.darkColor, t.home.getWindow().getStatusBarColor());
        t.panel.slidingPanel.collapsePanel();
        TestMedia.settle();
        assertEquals(View.VISIBLE, t.panel.smallPanel.getVisibility());
        assertEquals(1f, t.panel.smallPanel.getAlpha(), 0f);
        assertNotEquals(t.panel.darkColor, t.home.getWindow().getStatusBarColor());
    }

    @Test
    public void openAndHidePanelBroadcasts() throws Exception {
        // ACTION_OPEN_PANEL must close an open drawer as well as expand the panel.
        // ACTION_HIDE_PANEL hides the panel fully rather than collapsing it.
        DrawerLayout drawer = t.home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        TestMedia.settle();
        t.home.sendBroadcast(new Intent("ACTION_OPEN_PANEL"));
        TestMedia.settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(t.panel.slidingPanel.isPanelExpanded());
        t.home.sendBroadcast(new Intent("ACTION_HIDE_PANEL"));
        TestMedia.settle();
        assertTrue(t.panel.slidingPanel.isPanelHidden());
    }

    @Test
    public void libraryChangedSnackbarRefreshesThePages() throws Exception {
        // A library-refresh broadcast only shows a snackbar. The album refresh flag is set when
        // the snackbar action is tapped, not before.
        t.home.sendBroadcast(new Intent("N_ACTION_SHOULD_REFRESH_LIB"));
        TestMedia.settle();
        View decor = t.home.getWindow().getDecorView();
        assertEquals(t.home.getString(R.string.cnt_play_refresh_summery), ((TextView) decor.findViewById(R.id.snackbar_text)).getText().toString());
        assertFalse(t.panel.appPrefs.albumListShouldRefresh());
        decor.findViewById(R.id.snackbar_action).performClick();
        assertTrue(t.panel.appPrefs.albumListShouldRefresh());
    }

    @Test
    public void mediaStoreChangedBroadcastRefreshesThePages() {
        assertFalse(t.panel.appPrefs.albumListShouldRefresh());
        t.home.sendBroadcast(new Intent("ACTION_MEDIA_STORE_CHANGED"));
        TestMedia.settle();
        assertTrue(t.panel.appPrefs.albumListShouldRefresh());
    }
}
