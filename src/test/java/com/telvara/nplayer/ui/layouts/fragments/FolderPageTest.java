/*
 * Tests the folders page of NHomeActivity in both of its modes, chosen by the pref_key_dir_mode
 * preference before the page opens. In grid mode each MediaStore folder is a row with its song
 * count; in tree mode the page browses the directories below the selected music folder, listing
 * subfolders before songs. Both modes share the directory_recycler_view list. The library comes
 * from LibraryUi.setUp: a music folder with songs Alpha, Beta and Gamma and a live subfolder with
 * one more song.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import static com.telvara.nplayer.stubs.LibraryUi.column;
import static com.telvara.nplayer.stubs.LibraryUi.row;
import static com.telvara.nplayer.stubs.LibraryUi.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import app.loader.MediaQuery;
import app.player.AppPreferences;

import com.telvara.nplayer.R;
import com.telvara.nplayer.service.PlayerService;
import com.telvara.nplayer.stubs.LibraryUi;
import com.telvara.nplayer.stubs.PlaylistUi;
import com.telvara.nplayer.stubs.TestMedia;
import com.telvara.nplayer.ui.layouts.activity.FolderActivity;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;

/**
 * The drawer's folders page: the folder grid (ArtistListFragment2, FolderGridAdapter) or, with
 * folder tree mode on, the directory browser (DirectoryListFragment, FolderListAdapter).
 */
@RunWith(RobolectricTestRunner.class)
public class FolderPageTest {
    NHomeActivity home;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        LibraryUi.setUp();
    }

    void open(boolean treeMode) {
        // The mode must be stored before openPage, which builds the page in that mode.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_key_dir_mode", treeMode).commit();
        // The selected root is the parent of the music folder, so the browser's top level shows
        // only "music".
        new AppPreferences(RuntimeEnvironment.getApplication()).selectedMusicFolder(LibraryUi.music.getParent());
        home = LibraryUi.openPage(R.id.navigation_folder);
        list = home.findViewById(R.id.directory_recycler_view);
    }

    void tap(int position) {
        row(list, position).performClick();
        TestMedia.settle();
    }

    @Test
    public void gridListsEachFolderOfTheMediaStoreWithItsSongCount() {
        open(false);
        // Grid rows are named by folder and sorted ascending by default, so "live" comes before
        // "music".
        assertEquals(Arrays.asList("live", "music"), column(list, R.id.folder_item_name));
        assertEquals("1 song", text(row(list, 0), R.id.folder_item_song_count));
        assertEquals("3 songs", text(row(list, 1), R.id.folder_item_song_count));
    }

    @Test
    public void gridSortMenuOrdersFoldersDescending() {
        open(false);
        shadowOf(home).clickMenuItem(R.id.action_artist_sort);
        PlaylistUi.clickPopupItem(R.id.sort_name_desc);
        assertEquals(Arrays.asList("music", "live"), column(list, R.id.folder_item_name));
    }

    @Test
    public void gridTapOpensTheFolderScreen() {
        open(false);
        // The tap goes to the holder view inside the row rather than the row itself.
        row(list, 1).findViewById(R.id.folder_item_holder).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FolderActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(LibraryUi.music.getPath(), started.intent.getStringExtra("folderPath"));
        assertEquals("music", started.intent.getStringExtra("folderName"));
        // The folder screen is started for a result with request code 988 and gets both the
        // folder's path and its name.
        assertEquals(988, started.requestCode);
    }

    @Test
    public void browserOpensAFolderOnTap_andBackGoesUpAgain() {
        open(true);
        assertEquals(Arrays.asList("music"), column(list, R.id.item_file_title));
        // The browser's count for music is 4, which includes the song in its live subfolder; the
        // grid counts 3 for music itself.
        assertEquals("4 songs", text(row(list, 0), R.id.item_file_subtitle));
        tap(0);
        // Inside music the subfolder comes first, followed by the songs listed by title.
        assertEquals(Arrays.asList("live", "Alpha", "Beta", "Gamma"), column(list, R.id.item_file_title));
        assertEquals("Bob", text(row(list, 2), R.id.item_file_subtitle));
        home.onBackPressed();
        TestMedia.settle();
        assertEquals(Arrays.asList("music"), column(list, R.id.item_file_title));
        assertFalse(home.isFinishing());
    }

    @Test
    public void browserTapOnASongPlaysTheFolderFromIt() {
        open(true);
        tap(0);
        tap(2);
        // A tap on Beta sends one play broadcast whose songPath is the folder's path, and Beta
        // becomes the playing song.
        Intent sent = PlaylistUi.broadcasts(PlayerService.ACTION_PLAY_ALL_FOLDER_SONGS).get(0);
        assertEquals(LibraryUi.music.getPath(), sent.getStringExtra("songPath"));
        assertEquals("Beta", LibraryUi.playing().getTitle());
    }

    @Test
    public void browserSongMenuPlaysItNext() {
        open(true);
        tap(0);
        // Alpha is played first, so Gamma is queued behind a song that is already playing.
        tap(1);
        row(list, 3).findViewById(R.id.folder_item_menu).performClick();
        PlaylistUi.clickPopupItem(R.id.popup_add_next_song);
        assertEquals("Gamma", LibraryUi.service.getPlayerHandler(home).getNextSong().getTitle());
    }

    @Test
    public void browserDeleteFromTheSongMenuRemovesTheRowAndTheSong() {
        open(true);
        tap(0);
        row(list, 3).findViewById(R.id.folder_item_menu).performClick();
        PlaylistUi.clickPopupItem(R.id.popup_song_delete);
        // Delete first opens a sheet, and share_remove confirms it; the row goes and c.mp3 is no
        // longer found in the MediaStore.
        PlaylistUi.clickSheetItem(R.id.share_remove);
        assertEquals(Arrays.asList("live", "Alpha", "Beta"), column(list, R.id.item_file_title));
        assertEquals(null, MediaQuery.findSongByPath(LibraryUi.music.getPath() + "/c.mp3", home));
        // The static folderListChanged flag is set by the delete.
        assertEquals(true, DirectoryListFragment.folderListChanged);
    }
}
