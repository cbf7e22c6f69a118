/*
 * Drives PlayerService's transport commands through the base class's library of Alpha, Beta and
 * Gamma, played in title order, and checks the play queue, the player and the song broadcast
 * afterwards. Each test first starts playback with playAll, then sends one or more commands, as
 * broadcasts or as start intents the way widgets send them, each followed by settle(). Because
 * settle() never moves the clock, a song stays at its start, or at any position it was seeked to,
 * and several assertions rely on that.
 */
package com.telvara.nplayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Play/pause, next, previous, the up-next rows, shuffle, seek and get song, as broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTransportTest extends PlayerServiceTestBase {

    @Test
    public void playPauseTogglesThePlayer() {
        playAll(alpha);
        send(new Intent("N_ACTION_PAUSE_SONG"));
        assertFalse(playing());
        // Pausing also announces the new state, so the latest song broadcast must carry running as
        // false; the default of true makes the check fail if the extra is missing.
        assertFalse(lastBroadcast("ACTION_RECIEVE_SONG").getBooleanExtra("running", true));
        send(new Intent("N_ACTION_PAUSE_SONG"));
        assertTrue(playing());
        assertEquals("Alpha", current());
    }

    @Test
    public void nextPlaysTheFollowingSong() {
        playAll(alpha);
        send(new Intent("N_ACTION_NEXT_SONG"));
        assertEquals("Beta", current());
        assertTrue(playing());
    }

    @Test
    public void previousStepsBackAtTheStartOfATrack() {
        playAll(beta);
        // Beta is still at 0 ms because settle() leaves the clock alone, so previous goes to the
        // song before it instead of restarting Beta.
        send(new Intent("N_ACTION_PREV_SONG"));
        assertEquals("Alpha", current());
        assertTrue(playing());
    }

    @Test
    public void widgetButtonsReachTheServiceAsStartIntents() {
        playAll(alpha);
        // Start ids 2 and 3 follow the 1 that startPlayerService already used for the first start
        // command.
        service.onStartCommand(new Intent(app, PlayerService.class).setAction("N_ACTION_NEXT_SONG"), 0, 2);
        settle();
        assertEquals("Beta", current());
        service.onStartCommand(new Intent(app, PlayerService.class).setAction("N_ACTION_PAUSE_SONG"), 0, 3);
        settle();
        assertFalse(playing());
    }

    @Test
    public void upNextRowPlaysTheNextSong() {
        playAll(alpha);
        send(new Intent("N_ACTION_UP_NEXT_SONG"));
        assertEquals("Beta", current());
    }

    @Test
    public void nextToNextRowPlaysTheSongTwoAhead() {
        playAll(alpha);
        send(new Intent("N_ACTION_NEXT_TO_NEXT_SONG"));
        assertEquals("Gamma", current());
    }

    @Test
    public void shuffleToggledKeepsTheCurrentSong() {
        playAll(beta);
        prefs.shuffle(true);
        send(new Intent("N_ACTION_SHUFFLE_TOGGLED"));
        assertEquals("Beta", current());
        assertEquals(3, queueTitles().size());
        prefs.shuffle(false);
        send(new Intent("N_ACTION_SHUFFLE_TOGGLED"));
        // Turning shuffle off brings back the title order, and Beta stays current at index 1 of
        // that order.
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), queueTitles());
        assertEquals(1, queue().getCurrentIndex());
    }

    @Test
    public void seekMovesThePlayer() {
        playAll(alpha);
        send(new Intent("N_ACTION_SEEK_SONG").putExtra("seek", 600));
        assertEquals(600, queue().getPlayer().getCurrentPosition());
    }

    @Test
    public void getSongReportsTheCurrentSong() {
        playAll(beta);
        send(new Intent("N_ACTION_GET_SONG"));
        Intent song = lastBroadcast("ACTION_RECIEVE_SONG");
        assertEquals(beta, song.getLongExtra("songId", 0));
        assertEquals("Beta", song.getStringExtra("songName"));
        assertEquals("Second", song.getStringExtra("albumName"));
        assertEquals(queue().getCurrentSong().getAlbumId(), song.getLongExtra("albumId", 0));
        assertEquals(1, song.getIntExtra("pos", -1));
        assertTrue(song.getBooleanExtra("running", false));
    }
}
