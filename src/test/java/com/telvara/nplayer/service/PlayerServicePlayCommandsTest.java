/*
 * Drives the player service with the intents that each list screen sends to start playback, then
 * checks the queue titles, the current song and the playing flag. Each test sends one or more
 * actions with the extras that action reads: a song id or position, a genre, album, folder, artist
 * or playlist key, and the list-updated flags set to false. The three songs Alpha, Beta and Gamma
 * come from the shared base class. The expected queues place Alpha and Beta directly in the music
 * folder and Gamma in its sub folder, and show that Alpha and Gamma share genre Rock, one album
 * and artist Ann.
 */
package com.telvara.nplayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import app.loader.MediaQuery;
import app.player.MediaStorePlaylists;
import app.player.PlayHistoryDatabase;
import app.player.PlaylistDatabase;

import com.telvara.nplayer.items.GenreItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The play requests of the song, search, genre, album, folder, artist and playlist screens. */
@RunWith(RobolectricTestRunner.class)
public class PlayerServicePlayCommandsTest extends PlayerServiceTestBase {

    @Test
    public void playSingleMakesTheSongTheQueue() {
        playAll(alpha);
        // Shuffle is switched on first so the last assertion shows that playing a single song
        // turns it off again.
        prefs.shuffle(true);
        send(new Intent("N_ACTION_PLAY_SINGLE").putExtra("songId", beta));
        assertEquals(Arrays.asList("Beta"), queueTitles());
        assertEquals("Beta", current());
        assertTrue(playing());
        assertFalse(prefs.shuffle());
    }

    @Test
    public void playAllSongsQueuesTheLibraryInSongOrder() {
        // Starting from Beta still queues the whole library as Alpha, Beta, Gamma; only the
        // current index moves to Beta's slot.
        playAll(beta);
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), queueTitles());
        assertEquals("Beta", current());
        assertTrue(playing());
    }

    @Test
    public void playSearchResultsQueuesTheMatches() {
        // The query "a" is in every title, so all three songs are queued. The second query "mm" is
        // only in Gamma, whose position in that one-row result is 0.
        send(new Intent("N_ACTION_PLAY_SEARCH_SONGS").putExtra("songId", gamma).putExtra("pos", 1)
                .putExtra("songListUpdated", false).putExtra("searchQuery", "a"));
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), queueTitles());
        send(new Intent("N_ACTION_PLAY_SEARCH_SONGS").putExtra("songId", gamma).putExtra("pos", 0)
                .putExtra("songListUpdated", false).putExtra("searchQuery", "mm"));
        assertEquals(Arrays.asList("Gamma"), queueTitles());
        assertEquals("Gamma", current());
    }

    @Test
    public void playGenreQueuesItsSongs() {
        // Genre ids come from the media store, so the Rock id is looked up by name; it stays 0 if
        // no genre bears that name.
        long rock = 0;
        for (GenreItem genre : MediaQuery.queryGenres(app, null)) {
            if ("Rock".equals(genre.getName())) {
                rock = genre.getId();
            }
        }
        send(new Intent("N_ACTION_PLAY_GENRES_SONGS").putExtra("songId", gamma)
                .putExtra("genresId", rock).putExtra("songListUpdated", false));
        assertEquals(Arrays.asList("Alpha", "Gamma"), queueTitles());
        assertEquals("Gamma", current());
    }

    @Test
    public void playAlbumQueuesItsSongsFromThePosition() {
        // The album is taken from Alpha's row. songPos 1 indexes that album's songs, Alpha then
        // Gamma, so Gamma becomes current.
        long first = MediaQuery.getSongById(app, alpha).getAlbumId();
        send(new Intent("N_ACTION_PLAY_ALBUM").putExtra("songPos", 1).putExtra("albumId", first)
                .putExtra("songListUpdated", false));
        assertEquals(Arrays.asList("Alpha", "Gamma"), queueTitles());
        assertEquals("Gamma", current());
    }

    @Test
    public void playFolderQueuesItsOwnSongsAndKeepsThemForTheNextSong() {
        // songPath names the folder and only its direct songs are queued, so Gamma in the sub
        // folder is left out.
        send(new Intent("N_ACTION_PLAY_ALL_FOLDER_SONGS").putExtra("songId", beta)
                .putExtra("songPath", musicDir.getAbsolutePath()).putExtra("folderListUpdated", false));
        assertEquals(Arrays.asList("Alpha", "Beta"), queueTitles());
        assertEquals("Beta", current());
        // Shuffle is turned on between the two requests for the same folder; the second request
        // must keep it on and only move play to Alpha.
        prefs.shuffle(true);
        send(new Intent("N_ACTION_SHUFFLE_TOGGLED"));
        // A new String of the same path, as each broadcast brings its own copy on a phone.
        send(new Intent("N_ACTION_PLAY_ALL_FOLDER_SONGS").putExtra("songId", alpha)
                .putExtra("songPath", new String(musicDir.getAbsolutePath())).putExtra("folderListUpdated", false));
        assertTrue(prefs.shuffle());
        assertEquals("Alpha", current());
    }

    @Test
    public void playFolderByPathQueuesTheSongsUnderIt() {
        // Unlike the folder play above, this action queues the songs under the given path, here
        // only Gamma in sub.
        send(new Intent("N_ACTION_PLAY_ALL_NEW_FOLDER_SONGS").putExtra("songId", gamma)
                .putExtra("songPath", new File(musicDir, "sub").getAbsolutePath())
                .putExtra("folderListUpdated", false));
        assertEquals(Arrays.asList("Gamma"), queueTitles());
        assertEquals("Gamma", current());
    }

    @Test
    public void playArtistQueuesTheArtistsSongs() {
        // The artist is chosen by name, and pos 1 in Ann's songs, Alpha then Gamma, selects Gamma.
        send(new Intent("N_ACTION_PLAY_ARTIST").putExtra("name", "Ann").putExtra("pos", 1)
                .putExtra("songListUpdated", false));
        assertEquals(Arrays.asList("Alpha", "Gamma"), queueTitles());
        assertEquals("Gamma", current());
    }

    @Test
    public void playAppPlaylistQueuesItInItsOrder() {
        // The new list is the only app playlist, so index 0 gives its id.
        PlaylistDatabase playlists = PlaylistDatabase.getInstance(app);
        playlists.createPlaylist("Mix");
        int id = playlists.getPlaylists().get(0).getId();
        playlists.addSongs(new ArrayList<>(Arrays.asList(gamma, alpha)), id);
        // type 0 plays an app playlist by id. The queue keeps the insertion order Gamma, Alpha
        // rather than library order, and pos 1 picks Alpha.
        send(new Intent("N_ACTION_PLAY_PLAYLIST").putExtra("id", id).putExtra("playListUpdated", false)
                .putExtra("pos", 1).putExtra("type", 0));
        assertEquals(Arrays.asList("Gamma", "Alpha"), queueTitles());
        assertEquals("Alpha", current());
    }

    @Test
    public void playSmartListsQueueFavoritesAndRecentPlays() {
        // Playing Gamma and then skipping records plays that the recent-plays list of type 4 reads
        // back below.
        playAll(gamma);
        send(new Intent("N_ACTION_NEXT_SONG"));
        PlayHistoryDatabase.getInstance(app).setFavorite(beta, true);
        // type 3 with id 0 queues the favorites, now only Beta. type 4 then queues all three
        // recent plays with Beta, the song played last, first.
        send(new Intent("N_ACTION_PLAY_PLAYLIST").putExtra("id", 0).putExtra("playListUpdated", false)
                .putExtra("pos", 0).putExtra("type", 3));
        assertEquals(Arrays.asList("Beta"), queueTitles());
        send(new Intent("N_ACTION_PLAY_PLAYLIST").putExtra("id", 0).putExtra("playListUpdated", false)
                .putExtra("pos", 0).putExtra("type", 4));
        assertEquals(3, queueTitles().size());
        assertEquals("Beta", queueTitles().get(0));
        // Playing Gamma again makes it the most recent, so the next recent-plays queue starts with
        // it and pos 0 plays it.
        playAll(gamma);
        send(new Intent("N_ACTION_PLAY_PLAYLIST").putExtra("id", 0).putExtra("playListUpdated", false)
                .putExtra("pos", 0).putExtra("type", 4));
        assertEquals("Gamma", queueTitles().get(0));
        assertEquals("Gamma", current());
    }

    @Test
    public void playSystemPlaylistQueuesItsMembers() {
        // A system playlist lives in the media store. Its members are inserted with play order 1
        // for Beta and 2 for Gamma, which fixes the queue order checked below.
        long id = MediaStorePlaylists.getOrCreatePlaylist(app, "Road");
        for (long song : new long[]{beta, gamma}) {
            ContentValues member = new ContentValues();
            member.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, song);
            member.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, song == beta ? 1 : 2);
            app.getContentResolver().insert(MediaStore.Audio.Playlists.Members.getContentUri("external", id), member);
        }
        // This action reads the id as an int extra, so the long id from the media store is
        // narrowed here.
        send(new Intent("N_ACTION_PLAY_PLAYLIST_SYSTEM").putExtra("id", (int) id)
                .putExtra("playListUpdated", false).putExtra("pos", 0));
        assertEquals(Arrays.asList("Beta", "Gamma"), queueTitles());
        assertEquals("Beta", current());
    }

    @Test
    public void playQueuePositionFromTheListWidgetRow() {
        playAll(alpha);
        // pos indexes the current queue Alpha, Beta, Gamma, so 2 plays Gamma.
        send(new Intent("N_ACTION_PLAY_QUEUE_POS").putExtra("pos", 2));
        assertEquals("Gamma", current());
        assertTrue(playing());
    }
}
