/*
 * Tests EditTagSongActivity under Robolectric against one song that TestMedia writes and registers
 * in a test MediaStore, checking results in the audio file, the content resolver and the activity
 * result. setUp writes the song's tags and records its album id. Each test opens the editor
 * through open, which passes the song's content Uri with albumId and pos extras. The save test
 * walks the whole cover path: the picker result starts a crop, the crop result returns to the
 * editor, and the save menu item writes the tags and album art before the activity finishes with
 * RESULT_OK.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.loader.MediaQuery;
import app.player.AppPreferences;

import com.sangcomz.fishbun.ui.album.AlbumActivity;
import com.telvara.nplayer.R;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.stubs.TestMedia;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import picker.library.album.config.ImagePickerKeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The song tag editor opened from a song list's row menu (extras songUri, albumId, pos). */
@RunWith(RobolectricTestRunner.class)
public class TagEditorSongTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File song;
    private long albumId;

    @Before
    public void setUp() throws Exception {
        // The MediaStore must be registered before addSong, so that the song gets a row whose id
        // can be queried below.
        TestMedia.registerMediaStore();
        File dir = new File(app.getFilesDir(), "music");
        dir.mkdirs();
        song = new File(dir, "a.mp3");
        long id = TestMedia.addSong(song, 3, FieldKey.TITLE, "Alpha", FieldKey.ALBUM, "First",
                FieldKey.ARTIST, "Ann", FieldKey.YEAR, "1999", FieldKey.TRACK, "4", FieldKey.GENRE, "Rock",
                FieldKey.ALBUM_ARTIST, "Band", FieldKey.COMMENT, "Live");
        // The album id comes from the song's own MediaStore row, so that the editor's extra and
        // the albumart query in picksCropsAndSaves refer to the same album.
        try (Cursor c = app.getContentResolver().query(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                "" + id), new String[]{"album_id"}, null, null, null)) {
            c.moveToFirst();
            albumId = c.getLong(0);
        }
    }

    /** Starts the editor with the extras the song lists' row menus give it. */
    private EditTagSongActivity open(String songUri) {
        Intent intent = new Intent(app, EditTagSongActivity.class).putExtra("songUri", songUri)
                .putExtra("albumId", albumId).putExtra("pos", 0);
        // setup() takes the activity through create, start and resume, so its fields are already
        // filled from the file when the test reads them.
        return Robolectric.buildActivity(EditTagSongActivity.class, intent).setup().get();
    }

    private EditTagSongActivity open() {
        // Looks the song up by its file path to get the same content Uri that a song list row
        // would pass.
        Music row = MediaQuery.findSongByPath(song.getPath(), app);
        return open("" + row.getSongUri());
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheFileTags() {
        EditTagSongActivity activity = open();
        // The expected values are the eight tags written in setUp, read in the order of the
        // editor's fields.
        assertEquals(Arrays.asList("Alpha", "First", "Ann", "1999", "4", "Rock", "Band", "Live"), Arrays.asList(
                text(activity, R.id.etTitle), text(activity, R.id.etAlbum), text(activity, R.id.etArtist),
                text(activity, R.id.etYear), text(activity, R.id.etTrack), text(activity, R.id.etGenre),
                text(activity, R.id.etAlbumArtist), text(activity, R.id.etCommment)));
    }

    @Test
    public void picksCropsAndSaves() throws Exception {
        EditTagSongActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        File picture = new File(app.getFilesDir(), "picture.png");
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", picture);

        // Tapping the artwork must start the gallery picker for a result; the picker's reply is
        // then faked with the PNG path under IMAGE_PATHS.
        activity.findViewById(R.id.txAlbumArt).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(picture.getPath()));
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImagePickerKeys.IMAGE_PATHS, picked));

        // A picked image is not used directly: the editor starts UCrop with REQUEST_CROP, and only
        // the crop's result reaches the save.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // The crop screen's confirm button is reached by child position under the content view, so
        // any change to that screen's layout breaks this lookup.
        ViewGroup bar = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        ((Button) ((ViewGroup) bar.getChildAt(0)).getChildAt(1)).performClick();
        // The cropper's own result intent is handed back to the editor unchanged, just as the
        // system would deliver it.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        ((EditText) activity.findViewById(R.id.etTitle)).setText("Omega");
        shadow.clickMenuItem(R.id.action_save_tag);
        // The save runs in the background; up to 20 settle rounds are allowed, stopping as soon as
        // the activity is finishing, so a stuck save fails the assertions below instead of
        // hanging.
        for (int i = 0; i < 20 && !activity.isFinishing(); i++) {
            TestMedia.settle();
        }

        Tag tag = AudioFileIO.read(song).getTag();
        assertEquals("Omega", tag.getFirst(FieldKey.TITLE));
        assertNotNull(tag.getFirstArtwork());
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"title"}, "_data=?", new String[]{song.getPath()}, null)) {
            c.moveToFirst();
            assertEquals("Omega", c.getString(0));
        }
        // The album art row is looked up by the album id taken in setUp, and its _data path must
        // point to a file that exists.
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://media/external/audio/albumart/" + albumId),
                new String[]{"_data"}, null, null, null)) {
            assertTrue(c.moveToFirst() && new File(c.getString(0)).exists());
        }
        // A save must also flag the song lists for refresh.
        assertTrue(new AppPreferences(app).songListShouldRefresh());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }

    @Test
    public void unreadableFileShowsTheErrorAndBackCancels() throws Exception {
        File broken = new File(app.getFilesDir(), "broken.mp3");
        java.nio.file.Files.write(broken.toPath(), "no audio".getBytes());
        // The extra holds a plain file path to bytes that are not audio, so the editor cannot read
        // tags from it.
        EditTagSongActivity activity = open(broken.getPath());
        // One settle lets the failed read post its snackbar before the text is checked.
        TestMedia.settle();
        // The snackbar is found through the window's decor view because it is not part of the
        // activity's content layout.
        TextView message = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals(app.getString(R.string.can_not_read), message.getText().toString());

        // Back without saving must finish with RESULT_CANCELED.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
