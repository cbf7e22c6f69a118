/*
 * Robolectric tests that drive the song rows' overflow menu on the songs page, the multi-select
 * toolbar, an album row's menu and the add-to-playlist dialogs. They check each action by its
 * effect: broadcasts sent, rows written to the app's playlist database or the phone's media store
 * playlists, toasts, started activities and the player service's queue. Each test starts from the
 * same setup: three tagged files, one app playlist "Road", one phone playlist "Phone", a running
 * player service and the songs page open. The helpers share the list and the latest dialog. A test
 * opens a row's popup with menu(), then reads or clicks the dialog that opened with dialogRow().
 */
package com.telvara.nplayer.utils;

import static com.telvara.nplayer.stubs.PlaylistUi.broadcasts;
import static com.telvara.nplayer.stubs.PlaylistUi.clickPopupItem;
import static com.telvara.nplayer.stubs.PlaylistUi.clickSheetItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.media.MediaFormat;
import android.media.RingtoneManager;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.jaudiotagger.tag.FieldKey;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.loader.MediaQuery;

import app.player.MediaStorePlaylists;
import app.player.PlaylistDatabase;

import com.telvara.nplayer.R;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.service.PlayerService;
import com.telvara.nplayer.stubs.PlaylistUi;
import com.telvara.nplayer.stubs.TestMedia;
import com.telvara.nplayer.ui.layouts.activity.AlbumActivity;
import com.telvara.nplayer.ui.layouts.activity.ArtistActivity;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A song row's overflow menu on the songs page, as PlaylistMenuHelper handles its items. */
@RunWith(RobolectricTestRunner.class)
public class SongMenuTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Media store ids that TestMedia.addSong returns for Alpha and Beta. They are compared with
     * broadcast extras and content URIs. Gamma's id is not kept.
     */
    long alpha, beta;
    PlayerService service;
    NHomeActivity home;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Runs before any song is added, and before the service starts and the page opens.
        TestMedia.registerMediaStore();
        File dir = new File(app.getFilesDir(), "music");
        dir.mkdirs();
        alpha = TestMedia.addSong(new File(dir, "a.mp3"), 5, FieldKey.TITLE, "Alpha", FieldKey.ARTIST, "Ann", FieldKey.ALBUM, "First");
        beta = TestMedia.addSong(new File(dir, "b.mp3"), 6, FieldKey.TITLE, "Beta", FieldKey.ARTIST, "Bob", FieldKey.ALBUM, "Second");
        // Gamma has the same artist and album as Alpha, so the album "First" holds two songs; the
        // album-menu test counts those two.
        TestMedia.addSong(new File(dir, "c.mp3"), 5, FieldKey.TITLE, "Gamma", FieldKey.ARTIST, "Ann", FieldKey.ALBUM, "First");
        // With one playlist of each kind in place, "Road" is row 0 of the app-playlist dialog and
        // playlist 0 in the database. A playlist made later comes after it.
        PlaylistDatabase.getInstance(app).createPlaylist("Road");
        MediaStorePlaylists.getOrCreatePlaylist(app, "Phone");
        service = TestMedia.startPlayerService();
        // The songs list is taken from the page that is now open; row() and the item counts read
        // from it.
        home = PlaylistUi.openPage(R.id.navigation_songs);
        list = home.findViewById(R.id.songsListContainer);
    }

    /** Opens the overflow menu of the row showing title and picks the item. */
    void menu(String title, int itemId) {
        // Settles after the click so the popup is showing before clickPopupItem looks for the
        // item.
        row(title).findViewById(R.id.song_item_menu).performClick();
        TestMedia.settle();
        clickPopupItem(itemId);
    }

    View row(String title) {
        // Searches only the rows currently laid out as children of the list, not the whole
        // adapter, so the title must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.song_item_name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Fails the test right away if no laid-out row shows that title.
        throw new AssertionError("no row " + title);
    }

    View dialogRow(int position) {
        // The latest dialog's custom view is taken as the playlist RecyclerView.
        // findViewHolderForAdapterPosition gives null for a position that is not bound, so the
        // position must already be shown.
        RecyclerView rows = (RecyclerView) ((MaterialDialog) PlaylistUi.latestDialog()).getCustomView();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void play_playsThatSong() {
        menu("Beta", R.id.popup_song_play);
        // Checks both the broadcast's songId extra and, on the next line, that the service has
        // acted on it.
        assertEquals(beta, broadcasts("N_ACTION_PLAY_SINGLE").get(0).getLongExtra("songId", 0));
        assertEquals("Beta", service.getPlayerHandler(app).getCurrentSong().getTitle());
    }

    @Test
    public void addToAppPlaylist_addsTheSongToTheTappedPlaylist_once() {
        menu("Alpha", R.id.popup_song_addtoplaylist);
        assertEquals("Road", ((TextView) dialogRow(0).findViewById(R.id.playlist_dialog_name)).getText().toString());
        // Row 0 is "Road", the only app playlist, as the line above confirms.
        dialogRow(0).performClick();
        TestMedia.settle();
        PlaylistDatabase db = PlaylistDatabase.getInstance(app);
        assertEquals(1, db.getSongCount(db.getPlaylists().get(0).getId()));
        menu("Alpha", R.id.popup_song_addtoplaylist);
        dialogRow(0).performClick();
        TestMedia.settle();
        // Adding the same song to the same playlist a second time leaves the count at 1, so no
        // duplicate row is written.
        assertEquals(1, db.getSongCount(db.getPlaylists().get(0).getId()));
        // The latest toast, from the repeated add, must name the playlist.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Road"));
    }

    @Test
    public void addToAppPlaylist_newPlaylistInsideTheDialog() {
        menu("Alpha", R.id.popup_song_addtoplaylist);
        ((MaterialDialog) PlaylistUi.latestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog input = (MaterialDialog) PlaylistUi.latestDialog();
        input.getInputEditText().setText("Gym");
        input.getActionButton(DialogAction.POSITIVE).performClick();
        TestMedia.settle();
        // Once "Gym" is made, the open dialog lists it as row 1, below "Road".
        assertEquals("Gym", ((TextView) dialogRow(1).findViewById(R.id.playlist_dialog_name)).getText().toString());
        dialogRow(1).performClick();
        TestMedia.settle();
        PlaylistDatabase db = PlaylistDatabase.getInstance(app);
        // Playlist 0 in the database is "Road" and playlist 1 is "Gym".
        assertEquals("Gym", db.getPlaylists().get(1).getName());
        assertEquals("Alpha", db.getSongs(db.getPlaylists().get(1).getId()).get(0).getTitle());
    }

    @Test
    public void addToPhonePlaylist_withNewPlaylistInsideTheDialog() {
        // The phone-playlist menu item goes through the same dialog flow, but writes to the media
        // store playlists.
        menu("Beta", R.id.popup_song_addtoplaylist_sys);
        ((MaterialDialog) PlaylistUi.latestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog input = (MaterialDialog) PlaylistUi.latestDialog();
        input.getInputEditText().setText("Gym");
        input.getActionButton(DialogAction.POSITIVE).performClick();
        TestMedia.settle();
        // In the phone dialog the new "Gym" is row 0, which matches its index in
        // phone.getPlaylists() below.
        dialogRow(0).performClick();
        TestMedia.settle();
        MediaStorePlaylists phone = MediaStorePlaylists.getInstance(app);
        assertEquals("Gym", phone.getPlaylists().get(0).getName());
        assertEquals("Beta", phone.getSongs(phone.getPlaylists().get(0).getId()).get(0).getTitle());
        // "Phone" is now at index 1 and stays empty, so Beta went only into the playlist that was
        // tapped.
        assertEquals(0, phone.countMembers(phone.getPlaylists().get(1).getId()));
    }

    @Test
    public void playNextAndAddToQueue_putTheSongInTheServiceQueue() {
        // Playing Alpha first gives the queue a known start, so the two adds below have something
        // to follow.
        menu("Alpha", R.id.popup_song_play);
        menu("Beta", R.id.popup_song_add_playing_queue);
        // The add-to-queue item confirms with a toast.
        assertEquals(home.getString(R.string.added_to_play_queue), ShadowToast.getTextOfLatestToast());
        menu("Beta", R.id.popup_add_next_song);
        // Play-next sends the whole Music item as a parcelable, not just an id.
        assertEquals(beta, ((Music) broadcasts("N_ACTION_ADD_NEXT_SONG").get(0).getParcelableExtra("music_item")).getId());
        List<Music> queue = service.getPlayerHandler(app).getQueue();
        // Alpha is playing, add-to-queue appends Beta, and play-next puts Beta right after Alpha.
        // Both give Beta after Alpha, so the queue is [Alpha, Beta, Beta].
        assertEquals("[Alpha, Beta, Beta]", titles(queue));
    }

    static String titles(List<Music> songs) {
        List<String> titles = new ArrayList<>();
        for (Music song : songs) {
            titles.add(song.getTitle());
        }
        // List.toString formats the titles, for example "[Alpha, Gamma]", so an assertion compares
        // both the titles and their order.
        return titles.toString();
    }

    @Test
    public void openAlbumAndOpenArtist_startTheirScreens() {
        menu("Beta", R.id.popup_song_open_album);
        // getNextStartedActivity takes the oldest recorded intent off the queue, so the next call
        // returns the artist screen's intent.
        Intent album = shadowOf(app).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("Second", album.getStringExtra("albumName"));
        // Only checks that the album id is positive; its exact value comes from the media store.
        assertTrue(album.getLongExtra("albumId", -1) > 0);
        menu("Beta", R.id.popup_song_open_artist);
        Intent artist = shadowOf(app).getNextStartedActivity();
        assertEquals(ArtistActivity.class.getName(), artist.getComponent().getClassName());
        assertEquals("Bob", artist.getStringExtra("name"));
        // The artist id must match what MediaQuery looks up for the same name.
        assertEquals(MediaQuery.findArtistId(app, "Bob"), artist.getLongExtra("id", -1));
    }

    @Test
    public void setAsRingtone_setsTheSongWhenAllowed_elseAsksForTheSetting() {
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Write-settings access is denied first, so the ringtone item has to ask for it instead of
        // setting the ringtone.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        menu("Alpha", R.id.popup_song_set_as_ringtone);
        ((MaterialDialog) PlaylistUi.latestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.getAction());
        assertEquals("package:" + app.getPackageName(), ask.getDataString());
        // With access allowed, the same item sets the ringtone directly and shows no prompt.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        menu("Beta", R.id.popup_song_set_as_ringtone);
        // The default ringtone becomes Beta's content URI, built from the media store audio URI
        // and Beta's id.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, beta),
                RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertEquals(home.getString(R.string.success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void details_showTheSongsTagsAndFile() {
        MediaFormat format = MediaFormat.createAudioFormat("audio/mpeg", 22050, 1);
        // 32000 bit/s should show as "32 kb/s" in the details.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 32000);
        // Gives the extractor shadow a mono, 22050 Hz MPEG track for b.mp3's path, so the details
        // can report format values without decoding the file.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(new File(app.getFilesDir(), "music/b.mp3").getPath()), format, new byte[0]);
        menu("Beta", R.id.popup_song_details);
        String details = ((MaterialDialog) PlaylistUi.latestDialog()).getContentView().getText().toString();
        // Passing the details text as the message shows the whole text if a check fails.
        assertTrue(details, details.contains("Beta") && details.contains("Second") && details.contains("Bob"));
        assertTrue(details, details.contains("b.mp3") && details.contains("32 kb/s") && details.contains("22050 Hz"));
    }

    @Test
    public void share_asTextOrAsFile() {
        menu("Beta", R.id.popup_song_share);
        // Share opens a bottom sheet; its text item and file item each start a chooser.
        clickSheetItem(R.id.share_text);
        // The activity started is a chooser, so the actual share intent is read from its
        // EXTRA_INTENT.
        Intent text = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("Beta"));
        menu("Beta", R.id.popup_song_share);
        clickSheetItem(R.id.share_file);
        Intent file = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", file.getType());
        // The shared stream's URI must point at the song's own file under files/music.
        assertTrue(file.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("music/b.mp3"));
    }

    @Test
    public void delete_removesTheSongAfterConfirming_butNotTheOnePlaying() {
        menu("Alpha", R.id.popup_song_play);
        // Deleting the song that is playing leaves all three rows in the list.
        menu("Alpha", R.id.popup_song_delete);
        assertEquals(3, list.getAdapter().getItemCount());
        menu("Beta", R.id.popup_song_delete);
        // Another song's delete is confirmed through the sheet's remove item. After that the row
        // goes away and the media store no longer finds the id.
        clickSheetItem(R.id.share_remove);
        assertEquals(2, list.getAdapter().getItemCount());
        // querySongsByIds takes the ids as strings.
        assertEquals(0, MediaQuery.querySongsByIds(app, java.util.Collections.singletonList("" + beta)).size());
    }

    @Test
    public void selectedSongs_addToAnAppPlaylist() {
        // A long click starts selection with Alpha; a plain click on Gamma adds it while selection
        // is on.
        row("Alpha").findViewById(R.id.container).performLongClick();
        row("Gamma").findViewById(R.id.container).performClick();
        // The selection toolbar is looked up under the cab_stub view.
        Toolbar cab = PlaylistUi.find(home.findViewById(R.id.cab_stub), Toolbar.class);
        cab.getMenu().performIdentifierAction(R.id.action_add_all_to_playlist, 0);
        TestMedia.settle();
        // The add-all action first asks which kind of playlist to use; playlist_player picks the
        // app's database.
        clickPopupItem(R.id.playlist_player);
        dialogRow(0).performClick();
        TestMedia.settle();
        PlaylistDatabase db = PlaylistDatabase.getInstance(app);
        // Both selected songs go into "Road", Alpha then Gamma.
        assertEquals("[Alpha, Gamma]", titles(db.getSongs(db.getPlaylists().get(0).getId())));
        // Once the songs are added, the selection toolbar is hidden.
        assertEquals(View.GONE, cab.getVisibility());
    }

    @Test
    public void selectedSongs_addToANewPhonePlaylistMadeInsideTheDialog() {
        row("Beta").findViewById(R.id.container).performLongClick();
        PlaylistUi.find(home.findViewById(R.id.cab_stub), Toolbar.class).getMenu()
                .performIdentifierAction(R.id.action_add_all_to_playlist, 0);
        TestMedia.settle();
        // playlist_sys picks phone playlists. A new one is then made inside the dialog, as in the
        // single-song test.
        clickPopupItem(R.id.playlist_sys);
        ((MaterialDialog) PlaylistUi.latestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog input = (MaterialDialog) PlaylistUi.latestDialog();
        input.getInputEditText().setText("Gym");
        input.getActionButton(DialogAction.POSITIVE).performClick();
        TestMedia.settle();
        dialogRow(0).performClick();
        TestMedia.settle();
        MediaStorePlaylists phone = MediaStorePlaylists.getInstance(app);
        assertEquals("Gym", phone.getPlaylists().get(0).getName());
        // Only the one selected song, Beta, is in the new phone playlist.
        assertEquals("[Beta]", titles(phone.getSongs(phone.getPlaylists().get(0).getId())));
    }

    @Test
    public void albumMenu_addsTheAlbumsSongsToAPhoneOrAppPlaylist() {
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.navigation_albums, 0);
        TestMedia.settle();
        RecyclerView albums = home.findViewById(R.id.albumsListContainer);
        // Album row 0 is "First", which holds Alpha and Gamma.
        View first = albums.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("First", ((TextView) first.findViewById(R.id.album_list_name)).getText().toString());
        first.findViewById(R.id.album_item_menu).performClick();
        TestMedia.settle();
        // Here action_add_to_playlist writes to phone playlist 0, "Phone", which ends up with both
        // of the album's songs.
        clickPopupItem(R.id.action_add_to_playlist);
        dialogRow(0).performClick();
        TestMedia.settle();
        MediaStorePlaylists phone = MediaStorePlaylists.getInstance(app);
        assertEquals(2, phone.countMembers(phone.getPlaylists().get(0).getId()));
        // The same album row view is used again for a second menu action.
        first.findViewById(R.id.album_item_menu).performClick();
        TestMedia.settle();
        // action_enqueue_album, with row 0 tapped, adds the album's two songs to the app playlist
        // "Road".
        clickPopupItem(R.id.action_enqueue_album);
        dialogRow(0).performClick();
        TestMedia.settle();
        PlaylistDatabase db = PlaylistDatabase.getInstance(app);
        assertEquals(2, db.getSongCount(db.getPlaylists().get(0).getId()));
    }

    @Test
    public void playFromTheAddDialogsRowMenu_playsThatPlaylistFromItsFirstSong() {
        PlaylistDatabase db = PlaylistDatabase.getInstance(app);
        // "Gym" is added after "Road", so it is playlist 1 and row 1 in the dialog.
        db.createPlaylist("Gym");
        int gym = db.getPlaylists().get(1).getId();
        // addSong takes the song id as an int, so the long id is cast down.
        db.addSong((int) beta, gym);
        menu("Alpha", R.id.popup_song_addtoplaylist);
        // Each row of the add dialog has its own menu button, separate from the row click that
        // adds a song.
        dialogRow(1).findViewById(R.id.playlist_dialog_menu).performClick();
        TestMedia.settle();
        clickPopupItem(R.id.popup_playlist_play);
        Intent play = broadcasts("N_ACTION_PLAY_PLAYLIST").get(0);
        assertEquals(gym, play.getIntExtra("id", -1));
        // Playing from this menu starts the playlist at position 0.
        assertEquals(0, play.getIntExtra("pos", -1));
    }
}
