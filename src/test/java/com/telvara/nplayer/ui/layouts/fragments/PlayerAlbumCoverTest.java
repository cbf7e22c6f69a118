/*
 * Tests the album cover pager in the player panel, using the shared PlayerTestHome, which
 * startHome builds before each test. Swiping the pager to its second page must play the song at
 * index 1. Skipping to a song with no art must change the panel's colours. A tap on the cover
 * pauses, and a long press starts the album tag editor for a result. Results that update
 * asynchronously are waited for with await before they are asserted.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telvara.nplayer.R;
import com.telvara.nplayer.ui.layouts.activity.tageditor.AlbumTagEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.telvara.nplayer.ui.layouts.fragments.PlayerTestHome.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerAlbumCoverTest {

    /**
     * Shared player fixture rebuilt before each test. Its home, service and panel are read by each
     * test.
     */
    private PlayerTestHome t;
    private ViewPager pager;

    @Before
    public void startHome() throws Exception {
        t = new PlayerTestHome();
        pager = t.home.findViewById(R.id.player_album_cover_viewpager);
    }

    @Test
    public void swipingToTheNextCoverPlaysThatSong() throws Exception {
        // Two covers means the queue holds two songs, so a swipe can reach exactly one next page.
        assertEquals(2, pager.getAdapter().getCount());
        pager.beginFakeDrag();
        // A negative drag of 70% of the page width moves toward the next page, past the halfway
        // point, so the pager settles on page 1 instead of snapping back.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        await(() -> t.text(R.id.mini_player_song_name).equals("Beta"));
        assertEquals("Beta", t.text(R.id.mini_player_song_name));
        assertEquals(1, t.service.getPlayerHandler(t.home).getCurrentIndex());
        // The frame that ends the pager's settling, which clears the shared drag flag.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Asserts nothing; it only lets the pager finish settling before the test ends.
        pager.computeScroll();
    }

    @Test
    public void coverColourOfTheNextSongReachesThePanel() throws Exception {
        t.home.findViewById(R.id.controller_next).performClick();
        // The next song has no cover, so its colour is expected to come from the fallback
        // resource.
        int noArt = ContextCompat.getColor(t.home, R.color.colorPrimaryFallBck);
        await(() -> t.panel.themeColor == noArt);
        assertEquals(noArt, t.panel.themeColor);
        // The lyrics area's background must follow the panel's dark colour, derived along with the
        // theme colour.
        assertEquals(t.panel.darkColor, ((ColorDrawable) t.panel.lyricsContent.getBackground()).getColor());
    }

    @Test
    public void tapOnCoverTogglesPlayAndLongPressOpensTheAlbumEditor() throws Exception {
        View cover = pager.findViewById(R.id.player_image);
        cover.performClick();
        // The first tap must leave the player not playing; a tap only toggles, so the player was
        // playing at start.
        await(() -> !t.playing());
        assertFalse(t.playing());
        cover.performLongClick();
        ShadowActivity.IntentForResult editor = shadowOf(t.home).getNextStartedActivityForResult();
        assertEquals(AlbumTagEditorActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals((int) t.panel.currentSong.getAlbumId(), editor.intent.getIntExtra("extra_id", -1));
        // The editor is started for a result with request code 499. The album id goes as an int
        // under "extra_id", and -1 as the default makes a missing extra fail.
        assertEquals(499, editor.requestCode);
    }
}
