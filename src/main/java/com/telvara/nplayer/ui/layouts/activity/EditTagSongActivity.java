/*
 * Screen for editing an audio file's tags and cover art; the file path and album id arrive as
 * intent extras. onCreate applies the theme and navigation bar colour, then loadTags reads the
 * file with jaudiotagger and fills the text fields and the art view. openAlbumPicker starts the
 * image picker with request 27, and its result flows through processPickedImage, startCrop and
 * uCrop into handleCropResult, which leaves the cropped image in bitmap. The save menu item writes
 * the fields with saveTags, embeds bitmap and registers it as album art in saveArtwork, commits
 * the file, starts a media scan and deletes the crop's source file. The AudioFile read by loadTags
 * is kept in audioFile and reused by both save steps.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import picker.library.album.config.ImagePickerKeys;

import com.bumptech.glide.Glide;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.app.LocaleContextWrapper;
import com.telvara.nplayer.utils.PlaylistMenuHelper;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeBackPage;
import com.sangcomz.fishbun.ui.album.AlbumActivity;
import com.sangcomz.fishbun.util.SquareImageView;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.Random;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.FieldDataInvalidException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.InvalidTagException;
import org.jaudiotagger.tag.KeyNotFoundException;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;
import org.jaudiotagger.tag.images.AndroidArtwork;

public class EditTagSongActivity extends AppCompatActivity {
    AppCompatEditText titleField;
    /**
     * Filesystem path of the song, from the songUri extra. Every read and save opens new
     * File(songUri), and when it is null onCreate skips loadTags so the fields start empty.
     */
    String songUri;
    /**
     * Set in onCreate after super.onCreate and cleared in onDestroy, so it is non-null only while
     * this screen exists.
     */
    public  static EditTagSongActivity instance;
    /**
     * Holds the connection opened by scanMedia; each save replaces it with a new one.
     */
    MediaScannerConnection mediaScanner;
    /**
     * Album id from the albumId extra, -1 when absent; saveArtwork uses it to replace this album's
     * row in the media store's album art table.
     */
    private long albumId;
    private SquareImageView albumArtView;
    private TextView albumArtLabel;
    private AppCompatEditText albumField;
    private AppCompatEditText artistField;
    private AppCompatEditText yearField;
    private AppCompatEditText trackField;
    private AppCompatEditText genreField;
    private AppCompatEditText albumArtistField;
    private AppCompatEditText commentField;
    /**
     * Read once by loadTags and reused by saveTags and saveArtwork, which re-read the file only
     * while it is still null, so field edits and new artwork go into the same AudioFile before it
     * is committed.
     */
    private AudioFile audioFile;
    /**
     * Crop source written by saveTempBitmap; deleteTempFiles removes it after a save.
     */
    private File tempSourceFile = null;
    /**
     * JPEG written by saveArtwork; the media store's album art row points at its path.
     */
    private File tempArtworkFile = null;
    /**
     * Pending cover art. It is kept only after handleCropResult decodes a finished crop, and
     * saveArtwork embeds it only when non-null, so saving without choosing art leaves the file's
     * existing artwork alone.
     */
    private Bitmap bitmap = null;

    /**
     * Maps the stored theme key to a style. "0" and every unknown key give the dark theme: "3"
     * gives Orange, while "9" falls back to Dark.
     */
    private static int themeFromKey(String color) {
        int colorStyle;
        switch (color) {
            case "0":
            default:
                colorStyle = R.style.AppTheme_PlayQueue_Main_Dark;
                break;
            case "1":
                colorStyle = R.style.AppTheme_PlayQueue_Main_Light;
                break;
            case "2":
                colorStyle = R.style.AppTheme_PlayQueue_Main_Grey;
                break;
            case "3":
                colorStyle = R.style.AppTheme_PlayQueue_Main_Orange;
                break;
            case "4":
                colorStyle = R.style.AppTheme_PlayQueue_Main_Pink;
                break;
            case "5":
                colorStyle = R.style.AppTheme_PlayQueue_Main_Yellow;
                break;
            case "6":
                colorStyle = R.style.AppTheme_PlayQueue_Main_DBlue;
                break;
            case "7":
                colorStyle = R.style.AppTheme_PlayQueue_Main_SBlue;
                break;
        }
        return colorStyle;
    }

    /**
     * Resolves the theme's colorPrimaryN and colorPrimaryDarkN into colour ints for the picker's
     * action bar and status bar, then starts the picker with request code 27, the code
     * onActivityResult matches to read the chosen path.
     */
    final void openAlbumPicker() {
        int actionbarColor;
        int statusbarColor;

        TypedValue tv = new TypedValue();
        Resources.Theme theme = getTheme();

        // Passing true follows attribute references so tv.data holds the final colour value; the
        // same TypedValue is reused for the second lookup.
        theme.resolveAttribute(R.attr.colorPrimaryN, tv, true);
        actionbarColor = tv.data;

        theme.resolveAttribute(R.attr.colorPrimaryDarkN, tv, true);
        statusbarColor = tv.data;

        ArrayList<String> imagePath = new ArrayList<>();
        Intent intent = new Intent(EditTagSongActivity.this, AlbumActivity.class);
        // An empty path list is sent under IMAGE_PATHS; the picker's answer is read back from the
        // same key in onActivityResult.
        intent.putStringArrayListExtra(ImagePickerKeys.IMAGE_PATHS, imagePath);
        intent.putExtra("ACTIONBAR_COLOR", actionbarColor);
        intent.putExtra("STATUSBAR_COLOR", statusbarColor);
        EditTagSongActivity.this.startActivityForResult(intent,27);
        EditTagSongActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Caps uCrop's output at 1080 by 1920 pixels and locks the crop box to a 1:1 ratio.
     */
    private UCrop configureCrop(UCrop uCrop) {
        uCrop = uCrop.withMaxResultSize(1080, 1920);
        uCrop.withAspectRatio(1, 1);
        return uCrop;
    }

    /**
     * Reads the tags of the file at songUri and fills each field with its first value. Read errors
     * propagate to onCreate, which shows can_not_read, and nothing is filled when the file has no
     * tag.
     */
    private void loadTags() throws IOException,CannotReadException,ReadOnlyFileException,InvalidTagException,TagException,InvalidAudioFrameException {
        audioFile = AudioFileIO.read(new File(songUri));

        if (audioFile != null && audioFile.getTag() != null) {
            // Concatenating with "" turns a null result into the text "null", which the check
            // below skips; a tag whose value really is "null", in any letter case, is skipped the
            // same way.
            String value = audioFile.getTag().getFirst(FieldKey.TITLE) + "";
            if (!value.equalsIgnoreCase("null")) {
                titleField.setText(value);
                // Posted so the runnable runs later on the UI thread, after setText has been
                // applied.
                titleField.post(new EditTagCursorRunnable(this));
            }

            try {
                // Any failure in this chain, including a tag that holds no artwork, lands in the
                // catch below, which shows the default art instead.
                byte[] artworkData = audioFile.getTag().getFirstArtwork().getBinaryData();
                Glide.with(this.getApplicationContext()).load(artworkData)
                        .placeholder(R.drawable.default_player_art)
                        .error(R.drawable.default_player_art)
                        .fitCenter().into(albumArtView);
            } catch (Exception e) {
                e.printStackTrace();
                // An empty model makes Glide fall back to default_player_art, which is set as both
                // placeholder and error image.
                Glide.with(this.getApplicationContext()).load("")
                        .placeholder(R.drawable.default_player_art)
                        .error(R.drawable.default_player_art)
                        .fitCenter().into(albumArtView);
            }

            value = audioFile.getTag().getFirst(FieldKey.ALBUM) + "";
            if (!value.equalsIgnoreCase("null")) {
                albumField.setText(value);
            }

            value = audioFile.getTag().getFirst(FieldKey.ARTIST) + "";
            if (!value.equalsIgnoreCase("null")) {
                artistField.setText(value);
            }

            value = audioFile.getTag().getFirst(FieldKey.YEAR) + "";
            if (!value.equalsIgnoreCase("null")) {
                yearField.setText(value);
            }

            value = audioFile.getTag().getFirst(FieldKey.TRACK) + "";
            if (!value.equalsIgnoreCase("null")) {
                trackField.setText(value);
            }

            value = audioFile.getTag().getFirst(FieldKey.GENRE) + "";
            if (!value.equalsIgnoreCase("null")) {
                genreField.setText(value);
            }

            value = audioFile.getTag().getFirst(FieldKey.ALBUM_ARTIST) + "";
            if (!value.equalsIgnoreCase("null")) {
                albumArtistField.setText(value);
            }

            value = audioFile.getTag().getFirst(FieldKey.COMMENT) + "";
            if (!value.equalsIgnoreCase("null")) {
                commentField.setText(value);
            }
        }
    }

    /**
     * Called for every crop result code, so a cancelled crop ends here too. Any exception while
     * reading uCrop's output is logged and leaves resultUri null, so the art view and bitmap stay
     * as they were.
     */
    private void handleCropResult(Intent result) {
        Uri resultUri = null;

        try {
            resultUri = UCrop.getOutput(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resultUri != null) {
            File croppedFile = new File(resultUri.getPath());
            File fileInput = croppedFile;


            String filePath  = fileInput.getAbsolutePath();
            // The decoded crop becomes the pending artwork that saveArtwork later embeds.
            bitmap  = BitmapFactory.decodeFile(filePath);

            albumArtView.setImageBitmap(bitmap);
            // FIT_XY stretches the image to the view's full bounds.
            albumArtView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * Hides the soft keyboard for v's window; returns early on a null view or when the input
     * method manager reports it is not active.
     */
    private void hideKeyboard(View v) {
        if(v == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(!imm.isActive())
            return;
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Downscales the picked image to at most 1080 pixels wide while keeping its aspect ratio,
     * re-encodes it as JPEG and hands it to startCrop. A failed decode leaves bitmap null, so
     * getWidth throws and label_get_pic_failed is shown.
     */
    private void processPickedImage(File fileFromBundle) {
        String filePath;
        Bitmap previous = bitmap;
        try {
            filePath = fileFromBundle.getAbsolutePath();
            bitmap = BitmapFactory.decodeFile(filePath);

            double bitmapWidth = bitmap.getWidth();
            double bitmapHeight = bitmap.getHeight();
            // Height for a 1080-wide copy: a 4000 by 3000 photo gives 3000 / 4000 * 1080 = 810, so
            // it becomes 1080 by 810. Images 1080 wide or narrower keep their own size.
            float ratio = (float) bitmapHeight / (float) bitmapWidth;
            ratio = ratio * 1080;

            if (bitmapWidth > 1080) {
                bitmap = Bitmap.createScaledBitmap(bitmap, 1080, (int) ratio, true);
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) bitmapWidth, (int) bitmapHeight, true);
            }
            ByteArrayOutputStream rotateImg = new ByteArrayOutputStream();
            // Compressed to JPEG at quality 100 and decoded again, so the bitmap that startCrop
            // saves is a fresh decode of that JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, rotateImg);
            byte[] byteArray = rotateImg.toByteArray();
            bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(byteArray));

            // startCrop reads bitmap, so it has to run before bitmap is restored below.
            startCrop();
        } catch (Exception e) {
            e.printStackTrace();
            showMessage(R.string.label_get_pic_failed);
        }
        // Only a completed crop replaces bitmap; until then the earlier image is kept.
        bitmap = previous;
    }

    /**
     * Makes uCrop write a quality-100 JPEG and colours its toolbar and status bar from the same
     * theme attributes that openAlbumPicker uses.
     */
    private UCrop applyCropOptions(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);

        int statusbarColor;
        int actionbarColor;

        TypedValue tv = new TypedValue();
        Resources.Theme theme = getTheme();

        theme.resolveAttribute(R.attr.colorPrimaryDarkN, tv, true);
        statusbarColor = tv.data;

        theme.resolveAttribute(R.attr.colorPrimaryN, tv, true);
        actionbarColor = tv.data;

        options.setToolbarColor(actionbarColor);
        options.setStatusBarColor(statusbarColor);

        return uCrop.withOptions(options);
    }

    /**
     * Copies each field into the tag and commits the file. A failure on one field is only logged,
     * so the others are still written. Title, album, artist, year and track are written only when
     * non-empty, while genre, album artist and comment are written with no such check. A missing
     * tag or a failed commit shows tag_save_failed, and the method returns true on every path.
     */
    private boolean saveTags() {
        try {
            if (audioFile == null) {
                // Reached when loadTags did not set audioFile, for example because its read threw.
                audioFile = AudioFileIO.read(new File(songUri));
            }

            Tag tag = audioFile.getTag();

            if (tag != null) {
                String title = titleField.getText() + "";
                // True exactly when the text is non-empty, so an empty title leaves the tag's
                // current title in place.
                if (!(TextUtils.isEmpty(title)) || !("".equalsIgnoreCase(title))) {
                    try {
                        tag.setField(FieldKey.TITLE, title);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String album = albumField.getText() + "";
                if (!(TextUtils.isEmpty(album)) || !("".equalsIgnoreCase(album))) {
                    try {
                        tag.setField(FieldKey.ALBUM, album);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String artist = artistField.getText() + "";
                if (!(TextUtils.isEmpty(artist)) || !("".equalsIgnoreCase(artist))) {
                    try {
                        tag.setField(FieldKey.ARTIST, artist);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String year = yearField.getText() + "";
                // Year and track are trimmed first, so a field holding only spaces counts as empty
                // and is not written.
                year = year.trim();
                if (!(TextUtils.isEmpty(year)) || !("".equalsIgnoreCase(year))) {
                    try {
                        tag.setField(FieldKey.YEAR, year);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String trackNo = trackField.getText() + "";
                trackNo = trackNo.trim();
                if (!(TextUtils.isEmpty(trackNo)) || !("".equalsIgnoreCase(trackNo))) {
                    try {
                        tag.setField(FieldKey.TRACK, trackNo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String genre = genreField.getText() + "";
                // Unlike the fields above, genre, album artist and comment go to setField with no
                // emptiness check, so an empty field is passed on as well; any exception is
                // logged.
                try {
                    tag.setField(FieldKey.GENRE, genre);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String albumArtist = albumArtistField.getText() + "";
                try {
                    tag.setField(FieldKey.ALBUM_ARTIST, albumArtist);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String comment = commentField.getText() + "";
                try {
                    tag.setField(FieldKey.COMMENT, comment);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (audioFile == null) {
                        audioFile = AudioFileIO.read(new File(songUri));
                    }

                    // Writes the changed tag back to the file. A failure shows tag_save_failed,
                    // but the method still returns true.
                    audioFile.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage(R.string.tag_save_failed);
                }
            } else {
                showMessage(R.string.tag_save_failed);
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * When a crop has produced bitmap, writes it as a JPEG under the app's tag folder on external
     * storage, embeds that file as the tag's artwork and points the media store's album art for
     * albumId at it. It then commits audioFile whether or not new art was set, and it returns true
     * on every path.
     */
    private boolean saveArtwork() {
        if (bitmap != null) {
            try {
                if (audioFile == null) {
                    audioFile = AudioFileIO.read(new File(songUri));
                }
                StringBuilder pathBuilder = new StringBuilder();
                int min = 1;
                Random generator = new Random();
                String postfix = ".jpeg";
                // The name runs from imgup_1.jpeg to imgup_10000.jpeg: nextInt(10000) gives 0 to
                // 9999 and min adds 1, so 41 becomes imgup_42.jpeg. An existing file with the same
                // name is deleted and written again.
                String imgName = "/imgup_"+(generator.nextInt(10000) + min)+postfix;
                String location = Environment.getExternalStorageDirectory() + "/"+ AppController.getInstance().getResources().getString(R.string.app_name)+"/tag/";
                new File(location).mkdirs();

                // A .nomedia file makes media scanning skip the files in this folder.
                File noMedia = new File(location, ".nomedia");
                if (!noMedia.exists()) {
                    try {
                        noMedia.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                tempArtworkFile = new File(location, pathBuilder.append(imgName).toString());

                if (tempArtworkFile.exists()) {
                    tempArtworkFile.delete();
                }

                try {
                    FileOutputStream out;
                    out = new FileOutputStream(tempArtworkFile);
                    try {
                        // Quality-100 JPEG; a compression error is only logged, and the stream is
                        // closed in finally either way.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        out.flush();
                    } finally {
                        out.close();
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                AndroidArtwork albumArtwork;
                // Built from the file just written, so the embedded artwork is the cropped image
                // shown in the art view.
                albumArtwork = AndroidArtwork.createArtworkFromFile(tempArtworkFile);

                // The change reaches the audio file only at the commit at the end of this method.
                audioFile.getTag().setField(albumArtwork);

            } catch (KeyNotFoundException e) {
                e.printStackTrace();
            } catch (FieldDataInvalidException e) {
                e.printStackTrace();
            } catch (NoSuchElementException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // This album's existing album art row is deleted, then a new one is inserted with
                // album_id and with _data set to the new file's path. Failures here are ignored.
                final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                getContentResolver().delete(ContentUris.withAppendedId(sArtworkUri, albumId), null, null);
                ContentValues values = new ContentValues();
                values.put("album_id", albumId + "");
                values.put("_data", tempArtworkFile.getPath());
                getContentResolver().insert(Uri.parse("content://media/external/audio/albumart"), values);
            } catch (Exception e) {
            }
        }
        //commit changes if any
        try {
            // Runs even when bitmap is null, so the file is committed again after saveTags. If
            // audioFile is still null, the exception is only logged.
            audioFile.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Opens a MediaScannerConnection whose client is a MediaScanClient built with this activity.
     * connect() returns at once, and the client receives the connection callbacks. Errors are
     * ignored.
     */
    private void scanMedia() {
        try {
            mediaScanner = new MediaScannerConnection(getApplicationContext(), new MediaScanClient(this));
            mediaScanner.connect();
        } catch (Exception e) {
        }
    }

    private void showMessage(int id) {
        // Shows the string resource as a snackbar anchored on the tagRoot view.
        PlaylistMenuHelper.showSnackbarResource(findViewById(R.id.tagRoot), id, this);
    }

    /**
     * Saves bitmap to a temp source file and starts uCrop with the square, size-capped, themed
     * setup; uCrop answers with UCrop.REQUEST_CROP. The destination name in the cache dir is
     * fixed, so each crop overwrites the previous output. A null bitmap shows label_get_pic_failed
     * instead.
     */
    private void startCrop() {
        if (bitmap != null) {
            Uri destUri = Uri.fromFile(new File(getCacheDir(), "nm_crp_img.jpg"));
            Uri sourceUri = saveTempBitmap(bitmap);

            UCrop uCrop = UCrop.of(sourceUri, destUri);
            uCrop = configureCrop(uCrop);
            uCrop = applyCropOptions(uCrop);
            uCrop.start(EditTagSongActivity.this);
        } else {
            PlaylistMenuHelper.showSnackbarResource(findViewById(R.id.tagRoot), R.string.label_get_pic_failed, this);
        }
    }

    /**
     * Removes the crop source image if it was created; the artwork file stays, as the media store's
     * album art points at it. Errors are only logged.
     */
    private void deleteTempFiles() {
        try {
            if (tempSourceFile != null) {
                tempSourceFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes bmp as a quality-100 JPEG to a new, uniquely named file in the .temp folder at the
     * external storage root, and returns its file URI for uCrop's source. Each call replaces the
     * reference in tempSourceFile, so deleteTempFiles removes only the latest file.
     */
    public Uri saveTempBitmap(Bitmap bmp) {
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ".temp/");
        f.mkdir();
        try {
            tempSourceFile = File.createTempFile("nm_crp_src_img", ".jpg", f);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        byte[] bitmapData = bytes.toByteArray();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tempSourceFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            try {
                fos.write(bitmapData);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(tempSourceFile);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's chosen language before the activity uses it, so
        // resources and strings load in that locale.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, AppController.getLanguage()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Request 27 is the picker started by openAlbumPicker. Only RESULT_OK is handled, and only
        // the first returned path is used, so a cancelled pick changes nothing.
        switch (requestCode) {
            case 27:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> imgPaths = result.getStringArrayListExtra(ImagePickerKeys.IMAGE_PATHS);
                    File fileFromBundle = new File(imgPaths.get(0));
                    processPickedImage(fileFromBundle);
                }
                break;
            // Every crop result reaches handleCropResult, whatever its result code;
            // handleCropResult does nothing when no output URI can be read.
            case UCrop.REQUEST_CROP:
                handleCropResult(result);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes with RESULT_CANCELED, and with a fade instead of the default exit animation.
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the themed styles take
        // effect and the colour attributes resolved below come from it.
        setTheme(themeFromKey(AppController.getAppTheme()));
        try {
            // setNavigationBarColor exists from Lollipop on, so older versions skip it; any error
            // leaves the default bar colour.
            if (AppController.getNavbarBkg() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int actionbarColor;
                TypedValue tv = new TypedValue();
                Resources.Theme theme = getTheme();
                theme.resolveAttribute(R.attr.colorPrimaryDarkN, tv, true);
                actionbarColor = tv.data;
                getWindow().setNavigationBarColor(actionbarColor);
            }
        } catch (Exception e) {
        }
        super.onCreate(savedInstanceState);
        instance = this;

        SwipeBackHelper.onCreate(this);
        SwipeBackPage mSwipeBackLayout = SwipeBackHelper.getCurrentPage(this);
        mSwipeBackLayout.setSwipeBackEnable(true);
        // Swiping back is enabled from an edge zone of 0.2 of the screen, and
        // EditTagSwipeBackListener receives the swipe callbacks.
        mSwipeBackLayout.setSwipeEdgePercent(0.2f);
        mSwipeBackLayout.addListener(new EditTagSwipeBackListener(this));

        setContentView(R.layout.activity_edittag_song);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Edit Tag");
        }

        // The Up arrow is handled in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        songUri = getIntent().getStringExtra("songUri");
        albumId = getIntent().getLongExtra("albumId", -1);
        albumArtLabel = (TextView) findViewById(R.id.txAlbumArt);
        albumArtView = (SquareImageView) findViewById(R.id.sivAlbumArt);
        titleField = (AppCompatEditText) findViewById(R.id.etTitle);
        albumField = (AppCompatEditText) findViewById(R.id.etAlbum);
        artistField = (AppCompatEditText) findViewById(R.id.etArtist);
        yearField = (AppCompatEditText) findViewById(R.id.etYear);
        trackField = (AppCompatEditText) findViewById(R.id.etTrack);
        genreField = (AppCompatEditText) findViewById(R.id.etGenre);
        albumArtistField = (AppCompatEditText) findViewById(R.id.etAlbumArtist);
        commentField = (AppCompatEditText) findViewById(R.id.etCommment);

        // Without a path nothing is read and the fields stay empty. Each read error caught below
        // logs the exception and shows can_not_read.
        if (songUri != null) {
            try {
                loadTags();
            } catch (CannotReadException e) {
                e.printStackTrace();
                showMessage(R.string.can_not_read);
            } catch (IOException e) {
                e.printStackTrace();
                showMessage(R.string.can_not_read);
            } catch (TagException e) {
                e.printStackTrace();
                showMessage(R.string.can_not_read);

            } catch (ReadOnlyFileException e) {
                e.printStackTrace();
                showMessage(R.string.can_not_read);

            } catch (InvalidAudioFrameException e) {
                e.printStackTrace();
                showMessage(R.string.can_not_read);

            }
        }

        // Clicks on the album art label go to EditTagSongClickListener.
        albumArtLabel.setOnClickListener(
                new EditTagSongClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.edit_tag_menu, menu);
            return true;
        }
    }

    @Override
    public void onDestroy() {
        SwipeBackHelper.onDestroy(this);
        instance = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Order matters: the tags are saved first, then the artwork and the final commit, then
            // the media scan, and only after that is the crop's temp image deleted.
            case R.id.action_save_tag:
                hideKeyboard(titleField);
                showMessage(R.string.tag_saving);
                boolean saved = false;

                // saveTags and saveArtwork both return true on every path, so the scan and the
                // temp-file cleanup always follow a save.
                if (saveTags()) {
                    saved = saveArtwork();

                    if (saved) {
                        //Scan Media player
                        scanMedia();
                        deleteTempFiles();
                    }
                }
                break;
            case android.R.id.home:
                // Calls the inherited back handling directly, so this class's onBackPressed and
                // its RESULT_CANCELED are skipped; only the fade is applied here.
                super.onBackPressed();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
        // Both handled items still fall through to the superclass, and its return value is passed
        // back.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // SwipeBackHelper needs its onCreate, onPostCreate and onDestroy hooks, and each is called
        // from the matching activity callback.
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks the app as in the foreground each time this screen starts.
        AppController.setInForeground(true);
    }
}
