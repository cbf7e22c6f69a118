/*
 * Exercises edits of the play queue and checks the titles left in it, the current song and its
 * index. The edits are sent either as broadcast intents or as direct calls on the service followed
 * by settle(). Each test first builds a queue by playing one song or the whole library of Alpha,
 * Beta and Gamma, and some tests then check that the current song follows its new position.
 */
package com.telvara.nplayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.loader.MediaQuery;

import com.telvara.nplayer.items.Music;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The queue edits: add, play next, remove, delete, move, add a song list, clear. */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceQueueEditTest extends PlayerServiceTestBase {

    @Test
    public void addToQueueAppendsTheSong() {
        send(new Intent("N_ACTION_PLAY_SINGLE").putExtra("songId", beta));
        send(new Intent("N_ACTION_ADD_QUEUE").putExtra("songId", alpha));
        assertEquals(Arrays.asList("Beta", "Alpha"), queueTitles());
        assertEquals("Beta", current());
    }

    @Test
    public void playNextInsertsTheSongAfterTheCurrentOne() {
        send(new Intent("N_ACTION_PLAY_SINGLE").putExtra("songId", beta));
        send(new Intent("N_ACTION_ADD_QUEUE").putExtra("songId", alpha));
        // The play-next action takes a whole Music item rather than an id. It lands right after
        // the current Beta and ahead of Alpha, so skipping forward plays Gamma.
        send(new Intent("N_ACTION_ADD_NEXT_SONG").putExtra("music_item", MediaQuery.getSongById(app, gamma)));
        assertEquals(Arrays.asList("Beta", "Gamma", "Alpha"), queueTitles());
        send(new Intent("N_ACTION_NEXT_SONG"));
        assertEquals("Gamma", current());
    }

    @Test
    public void playNextByIdInsertsTheSongAfterTheCurrentOne() {
        playAll(alpha);
        // The by-id variant inserts Gamma after the current Alpha and keeps Gamma's existing
        // entry, so the queue then holds it twice.
        send(new Intent("N_ACTION_ADD_NEXT_SONG_FOLDER").putExtra("songId", gamma));
        assertEquals(Arrays.asList("Alpha", "Gamma", "Beta", "Gamma"), queueTitles());
    }

    @Test
    public void removeFromQueueKeepsTheCurrentSong() {
        playAll(gamma);
        // Removing index 0, which lies before the current song, shifts the current index from 2 to
        // 1 so Gamma stays current.
        send(new Intent("N_ACTION_REMOVE_QUEUE_POS").putExtra("songId", alpha).putExtra("pos", 0));
        assertEquals(Arrays.asList("Beta", "Gamma"), queueTitles());
        assertEquals("Gamma", current());
        assertEquals(1, queue().getCurrentIndex());
    }

    @Test
    public void swipingAwayThePlayingSongPlaysTheNextOne() {
        playAll(alpha);
        // Removing the playing song moves play to the song that takes its place. The second
        // removal, made with repeat-one on, still moves on to Gamma rather than replaying the
        // removed Beta.
        service.removeTrack(alpha, 0, true, true);
        settle();
        assertEquals(Arrays.asList("Beta", "Gamma"), queueTitles());
        assertEquals("Beta", current());
        assertTrue(playing());
        prefs.repeatOne(true);
        service.removeTrack(beta, 0, true, true);
        settle();
        assertEquals(Arrays.asList("Gamma"), queueTitles());
        assertEquals("Gamma", current());
    }

    @Test
    public void deleteFromQueueDeletesTheFileAndItsRow() {
        playAll(alpha);
        // Deleting removes Gamma from the queue, its file sub/g.mp3 and its media store row.
        send(new Intent("N_ACTION_DELETE_QUEUE_POS").putExtra("songId", gamma));
        assertEquals(Arrays.asList("Alpha", "Beta"), queueTitles());
        assertFalse(new File(musicDir, "sub/g.mp3").exists());
        assertNull(MediaQuery.getSongById(app, gamma));
        // An id that is not in the library leaves the queue as it was.
        send(new Intent("N_ACTION_DELETE_QUEUE_POS").putExtra("songId", 999L));
        assertEquals(Arrays.asList("Alpha", "Beta"), queueTitles());
    }

    @Test
    public void moveTakesTheReorderedQueue() {
        playAll(beta);
        ArrayList<Music> moved = new ArrayList<>(queue().getQueue());
        // Gamma moves from index 2 to the front, giving Gamma, Alpha, Beta, and the current index
        // must follow Beta to 2.
        moved.add(0, moved.remove(2));
        service.moveItem(moved);
        settle();
        assertEquals(Arrays.asList("Gamma", "Alpha", "Beta"), queueTitles());
        assertEquals(2, queue().getCurrentIndex());
        assertEquals("Beta", current());
    }

    @Test
    public void addSongListAppendsTheSelectedSongs() {
        send(new Intent("N_ACTION_PLAY_SINGLE").putExtra("songId", beta));
        // The list is appended in the order given, Gamma then Alpha, not in library order.
        service.addSongListToPlayqueue(new ArrayList<>(Arrays.asList(gamma, alpha)));
        settle();
        assertEquals(Arrays.asList("Beta", "Gamma", "Alpha"), queueTitles());
    }

    @Test
    public void clearQueueStopsAndEmptiesTheQueue() {
        playAll(alpha);
        // Clearing stops playback, broadcasts ACTION_HIDE_PANEL and leaves an empty queue whose
        // index -1 means no current song.
        service.clearQueueAndStop();
        settle();
        assertFalse(playing());
        assertNotNull(lastBroadcast("ACTION_HIDE_PANEL"));
        assertEquals(-1, queue().getCurrentIndex());
        assertTrue(queueTitles().isEmpty());
    }
}
