/*
 * Tests SongTagEditorActivity and AlbumTagEditorActivity, both built on BaseTagEditorActivity,
 * against two songs of album "First" in a test MediaStore. setUp writes the songs, records their
 * album id and writes a 60 by 60 PNG that serves as the cover in the artwork tests. choose opens
 * the artwork dialog and taps one of its options by position: 0 fetches from a local LastFmServer,
 * 1 opens the gallery picker, 2 starts a web search and 3 resets to the default art. Background
 * work is driven by settleUntil, and save checks that the editor finishes with RESULT_OK.
 */
package com.telvara.nplayer.ui.layouts.activity.tageditor;

import android.app.Activity;
import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import app.loader.MediaQuery;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sangcomz.fishbun.ui.album.AlbumActivity;
import com.telvara.nplayer.R;
import com.telvara.nplayer.stubs.LastFmServer;
import com.telvara.nplayer.stubs.MediaStoreProvider;
import com.telvara.nplayer.stubs.TestMedia;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import picker.library.album.config.ImagePickerKeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tag editors on BaseTagEditorActivity: the song editor (extra songUri) and the album editor
 * (extra extra_id, as the player's cover long-press opens it), on album "First" of two songs.
 */
@RunWith(RobolectricTestRunner.class)
public class TagEditorTest {
    /**
     * songA and songB share album "First"; picture is the PNG used as cover art.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private File songA, songB, picture;
    private long albumId;

    @Before
    public void setUp() throws Exception {
        TestMedia.registerMediaStore();
        File dir = new File(app.getFilesDir(), "music");
        dir.mkdirs();
        songA = new File(dir, "a.mp3");
        songB = new File(dir, "b.mp3");
        long id = TestMedia.addSong(songA, 3, FieldKey.TITLE, "Alpha", FieldKey.ALBUM, "First",
                FieldKey.ARTIST, "Ann", FieldKey.ALBUM_ARTIST, "Band", FieldKey.GENRE, "Rock", FieldKey.YEAR, "1999");
        TestMedia.addSong(songB, 3, FieldKey.TITLE, "Beta", FieldKey.ALBUM, "First",
                FieldKey.ARTIST, "Bob", FieldKey.ALBUM_ARTIST, "Band", FieldKey.GENRE, "Rock", FieldKey.YEAR, "1999");
        // album_id is read as a string from songA's row and parsed, then passed as an int extra by
        // openAlbum.
        albumId = Long.parseLong(column(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + id), "album_id"));
        picture = new File(app.getFilesDir(), "cover.png");
        ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", picture);
    }

    private String column(Uri uri, String name) {
        try (Cursor c = app.getContentResolver().query(uri, new String[]{name}, null, null, null)) {
            // Returns null when the query has no row; the default-artwork test relies on this to
            // show that the album art row is gone.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private AlbumTagEditorActivity openAlbum() {
        // The album editor takes its album id as an int under extra_id, so the long from the
        // MediaStore is narrowed here.
        Intent intent = new Intent(app, AlbumTagEditorActivity.class).putExtra("extra_id", (int) albumId);
        return Robolectric.buildActivity(AlbumTagEditorActivity.class, intent).setup().get();
    }

    /** Taps the artwork and the option of the dialog it shows. */
    private static void choose(BaseTagEditorActivity activity, int option) {
        activity.findViewById(R.id.image).performClick();
        RecyclerView list = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // The dialog's RecyclerView creates no child views until it is measured and laid out, and
        // without this step getChildAt(option) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 800, 1200);
        list.getChildAt(option).performClick();
    }

    private static void settleUntil(Callable<Boolean> done) throws Exception {
        // Tries at most 30 settle rounds, stopping as soon as done reports true; the caller's
        // assertions then decide whether the wait succeeded.
        for (int i = 0; i < 30 && !done.call(); i++) {
            TestMedia.settle();
        }
    }

    private static void save(final Activity activity) throws Exception {
        activity.findViewById(R.id.save).performClick();
        // Saving writes the files in the background, so the method waits for the activity to
        // finish before reading its result code.
        settleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void songEditorShowsAndSavesTheTags() throws Exception {
        Intent intent = new Intent(app, SongTagEditorActivity.class)
                .putExtra("songUri", "" + MediaQuery.findSongByPath(songA.getPath(), app).getSongUri());
        SongTagEditorActivity activity = Robolectric.buildActivity(SongTagEditorActivity.class, intent).setup().get();
        // The fields are read in one joined string so a single assertion shows all five values.
        assertEquals("Alpha|First|Ann|Rock|1999", text(activity, R.id.title1) + "|" + text(activity, R.id.title2)
                + "|" + text(activity, R.id.artist) + "|" + text(activity, R.id.genre) + "|" + text(activity, R.id.year));
        // Save is disabled until a field changes, then enabled by the edits below.
        assertFalse(activity.findViewById(R.id.save).isEnabled());

        ((EditText) activity.findViewById(R.id.title1)).setText("Omega");
        ((EditText) activity.findViewById(R.id.image_text)).setText("7");
        ((EditText) activity.findViewById(R.id.lyrics)).setText("la la");
        assertTrue(activity.findViewById(R.id.save).isEnabled());
        save(activity);

        Tag tag = AudioFileIO.read(songA).getTag();
        // The track value typed into image_text comes back as the TRACK tag, so that field holds
        // the track number.
        assertEquals("Omega|7|la la", tag.getFirst(FieldKey.TITLE) + "|" + tag.getFirst(FieldKey.TRACK)
                + "|" + tag.getFirst(FieldKey.LYRICS));
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"title", "track"}, "_data=?", new String[]{songA.getPath()}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Omega", c.getString(0));
            // The MediaStore row is updated as well as the file, with track read back as the
            // integer 7.
            assertEquals(7, c.getInt(1));
        }
    }

    @Test
    public void albumEditorFetchesArtworkFromLastFmAndSavesEverySong() throws Exception {
        LastFmServer server = new LastFmServer();
        // The fake server answers for album artist "Band" and album "First" with a file Uri to the
        // local PNG, so no network is needed.
        server.addAlbum("Band", "First", Uri.fromFile(picture).toString());
        server.start();
        try {
            final AlbumTagEditorActivity activity = openAlbum();
            assertEquals("First|Band|Rock|1999", text(activity, R.id.album_title) + "|" + text(activity, R.id.album_artist)
                    + "|" + text(activity, R.id.genre) + "|" + text(activity, R.id.year));
            choose(activity, 0);
            // The fetch completes in the background and sets activity.artwork, so the test waits
            // for that field.
            settleUntil(() -> activity.artwork != null);
            assertNotNull(activity.artwork);
            assertTrue(activity.findViewById(R.id.save).isEnabled());

            ((EditText) activity.findViewById(R.id.album_title)).setText("Second");
            save(activity);
        } finally {
            server.stop();
        }
        // An album save must write the new album name and the artwork into every song of the
        // album, not only the first.
        for (File song : new File[]{songA, songB}) {
            Tag tag = AudioFileIO.read(song).getTag();
            assertEquals("Second", tag.getFirst(FieldKey.ALBUM));
            assertNotNull(tag.getFirstArtwork());
        }
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{"album", "numsongs", "album_art"}, "album=?", new String[]{"Second"}, null)) {
            assertTrue(c.moveToFirst());
            // Both songs now count under album "Second", and its album_art path must point to a
            // file that exists.
            assertEquals(2, c.getInt(1));
            assertTrue(new File(c.getString(2)).exists());
        }
    }

    @Test
    public void albumEditorPicksArtworkFromTheGallery() throws Exception {
        // The picture is scanned into the MediaStore so that the gallery picker has an image to
        // show at grid position 0.
        MediaStoreProvider.scanFile(app, picture);
        final AlbumTagEditorActivity activity = openAlbum();
        choose(activity, 1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), pick.intent.getComponent().getClassName());
        AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, pick.intent).setup().get();
        ViewGroup pickerScreen = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) pickerScreen.getChildAt(1)).performItemClick(null, 0, 0);
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(Collections.singletonList(picture.getPath()), picked.getStringArrayListExtra(ImagePickerKeys.IMAGE_PATHS));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        settleUntil(() -> activity.artwork != null);
        // A width of 60 matches the PNG written in setUp, so the artwork is the picked file.
        assertEquals(60, activity.artwork.getWidth());
        assertTrue(activity.findViewById(R.id.save).isEnabled());
    }

    /** Without an album artist tag the field shows the artist, and a save keeps it. */
    @Test
    public void albumEditorKeepsTheArtistOfSongsWithoutAnAlbumArtist() throws Exception {
        for (File song : new File[]{songA, songB}) {
            AudioFile audio = AudioFileIO.read(song);
            audio.getTag().deleteField(FieldKey.ALBUM_ARTIST);
            // Both songs are left with artist "Ann" and no album artist, so the album artist field
            // falls back to the artist.
            audio.getTag().setField(FieldKey.ARTIST, "Ann");
            audio.commit();
            MediaStoreProvider.scanFile(app, song);
        }
        // The album id is read again after rescanning the changed files, so openAlbum uses the id
        // from the songs' current rows.
        albumId = MediaQuery.findSongByPath(songA.getPath(), app).getAlbumId();
        AlbumTagEditorActivity activity = openAlbum();
        ((EditText) activity.findViewById(R.id.year)).setText("2001");
        save(activity);
        // After a save that changed only the year, songB still has artist "Ann" and not some other
        // value from the form.
        assertEquals("Ann", AudioFileIO.read(songB).getTag().getFirst(FieldKey.ARTIST));
    }

    @Test
    public void albumEditorSearchesTheWebForAlbumAndArtist() {
        AlbumTagEditorActivity activity = openAlbum();
        choose(activity, 2);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        // The query is the album title followed by the album artist, separated by one space.
        assertEquals("First Band", search.getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void albumEditorDefaultArtworkRemovesTheArt() throws Exception {
        for (File song : new File[]{songA, songB}) {
            AudioFile audio = AudioFileIO.read(song);
            // Both songs get embedded artwork first, so the album art row exists before the editor
            // removes it.
            audio.getTag().setField(ArtworkFactory.createArtworkFromFile(picture));
            audio.commit();
            MediaStoreProvider.scanFile(app, song);
        }
        Uri art = Uri.parse("content://media/external/audio/albumart/" + albumId);
        assertNotNull(column(art, "_data"));

        AlbumTagEditorActivity activity = openAlbum();
        choose(activity, 3);
        save(activity);
        assertNull(AudioFileIO.read(songA).getTag().getFirstArtwork());
        assertNull(AudioFileIO.read(songB).getTag().getFirstArtwork());
        // Removing the art also clears the album art row, so column returns null.
        assertNull(column(art, "_data"));
    }

    @Test
    public void fetchNeedsAlbumAndArtistAndSaysWhenLastFmHasNoImage() throws Exception {
        LastFmServer server = new LastFmServer();
        server.start();
        try {
            AlbumTagEditorActivity activity = openAlbum();
            ((EditText) activity.findViewById(R.id.album_artist)).setText(" ");
            choose(activity, 0);
            assertEquals(app.getString(R.string.album_or_artist_empty), ShadowToast.getTextOfLatestToast());

            ((EditText) activity.findViewById(R.id.album_artist)).setText("Band");
            choose(activity, 0);
            // The server holds no album, so the fetch ends with the failure toast and
            // activity.artwork stays null.
            settleUntil(() -> app.getString(R.string.label_get_pic_failed).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(app.getString(R.string.label_get_pic_failed), ShadowToast.getTextOfLatestToast());
            assertNull(activity.artwork);
        } finally {
            server.stop();
        }
    }
}
