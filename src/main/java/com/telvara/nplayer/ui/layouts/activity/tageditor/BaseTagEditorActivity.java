package com.telvara.nplayer.ui.layouts.activity.tageditor;

import android.app.SearchManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.player.AppPreferences;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeBackPage;
import com.sangcomz.fishbun.ui.album.AlbumActivity;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.app.LocaleContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.AndroidArtwork;
import org.jaudiotagger.tag.images.Artwork;

import picker.library.album.config.ImagePickerKeys;

/**
 * The tag editor screen: reads the tags of getFilePaths() with jaudiotagger for the subclass's
 * fields, offers artwork options on the image, and on save writes the fields (and artwork) into
 * every file, rescans them and returns RESULT_OK. The image scrolls away under the toolbar, which
 * takes the theme colour as it goes; artworkMode (set by initLayout) is the layout without image.
 */
public abstract class BaseTagEditorActivity extends AppCompatActivity {
    private static final int REQUEST_PICK_ARTWORK = 1000;

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no editor is alive.
     */
    public static BaseTagEditorActivity instance;

    boolean artworkMode;
    int maxScroll;
    int themeColor;
    /** The panel under the image that holds the first field. */
    View headerPanel;
    View toolbarView;
    /** The artwork image, moving at half the scroll speed. */
    View artworkImage;
    private ObservableScrollView scrollView;
    private TagEditorScrollListener scrollListener;
    private View saveButton;
    private Tag tag;

    protected abstract void refreshArtwork();

    protected abstract void loadArtwork(Uri artwork);

    protected abstract void fetchAlbumInfo();

    protected abstract void searchArtwork();

    protected abstract void useDefaultArtwork();

    protected abstract void saveTags();

    protected abstract int getLayoutId();

    protected abstract List<String> getFilePaths();

    /**
     * The colour with its alpha scaled by ratio (0 transparent, 1 as given).
     */
    static int blendColor(int color, float ratio) {
        return (Math.round(Color.alpha(color) * ratio) << 24) | (color & 0x00ffffff);
    }

    protected long getAlbumId() {
        return getIntent().getIntExtra("extra_id", -1);
    }

    /**
     * Lays the screen out without the image: the first field sits under the toolbar, which keeps
     * its full colour.
     */
    protected void initLayout() {
        artworkMode = true;
        artworkImage.setVisibility(View.GONE);
        ((View) headerPanel.getParent()).setPadding(0, getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material), 0, 0);
    }

    /**
     * Reads the tag of the file at path; an unreadable file leaves every field empty.
     */
    protected void loadFilePath(String path) {
        try {
            tag = AudioFileIO.read(new File(path)).getTag();
        } catch (Exception e) {
            e.printStackTrace();
            tag = null;
        }
    }

    private String getField(FieldKey key) {
        try {
            return tag == null ? "" : tag.getFirst(key);
        } catch (Exception e) {
            return "";
        }
    }

    protected String getTagTitle() {
        return getField(FieldKey.TITLE);
    }

    protected String getAlbum() {
        return getField(FieldKey.ALBUM);
    }

    protected String getArtist() {
        return getField(FieldKey.ARTIST);
    }

    /** The ALBUM_ARTIST tag, or the ARTIST tag when the file has none. */
    protected String getAlbumArtist() {
        String albumArtist = getField(FieldKey.ALBUM_ARTIST);
        return albumArtist.isEmpty() ? getArtist() : albumArtist;
    }

    protected String getGenre() {
        return getField(FieldKey.GENRE);
    }

    protected String getYear() {
        return getField(FieldKey.YEAR);
    }

    protected String getTrack() {
        return getField(FieldKey.TRACK);
    }

    protected String getLyrics() {
        return getField(FieldKey.LYRICS);
    }

    /**
     * The embedded artwork of the loaded file, or null.
     */
    protected Bitmap getCurrentArtwork() {
        try {
            byte[] data = tag.getFirstArtwork().getBinaryData();
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shows bitmap (the default art when null) and colours the screen with color.
     */
    protected void showArtwork(Bitmap bitmap, int color) {
        if (bitmap == null) {
            ((ImageView) artworkImage).setImageResource(R.drawable.default_album_art);
        } else {
            ((ImageView) artworkImage).setImageBitmap(bitmap);
        }
        applyTheme(color);
    }

    protected void applyTheme(int color) {
        themeColor = color;
        toolbarView.post(new StatusBarColorRunnable(this));
    }

    void applyColorScheme(int color) {
        headerPanel.setBackgroundColor(color);
        // Runs the scroll listener at the current position, which colours the toolbar.
        scrollListener.onScrollChanged(scrollView.getCurrentScrollY(), false, false);
    }

    void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Something was changed: the save button becomes usable.
     */
    protected void updateSaveState() {
        saveButton.setEnabled(true);
    }

    void pickArtwork() {
        Intent intent = new Intent(this, AlbumActivity.class);
        intent.putStringArrayListExtra(ImagePickerKeys.IMAGE_PATHS, new ArrayList<String>());
        startActivityForResult(intent, REQUEST_PICK_ARTWORK);
    }

    /**
     * Opens a web search for the terms (album and artist), where the user can find a picture.
     */
    protected void startArtworkSearch(String[] terms) {
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, TextUtils.join(" ", terms));
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each non-empty value into every file (an empty one removes the field) and, with
     * artworkInfo, the artwork (a null bitmap removes it), also as the album's art in the media
     * store. Then rescans the files; when the scan is done the editor closes with RESULT_OK.
     */
    protected void writeTags(Map<FieldKey, String> fieldKeyValueMap, ArtworkInfo artworkInfo) {
        saveButton.setEnabled(false);
        File artworkFile = null;
        if (artworkInfo != null && artworkInfo.artwork != null) {
            try {
                File folder = new File(getFilesDir(), "albumthumbs");
                folder.mkdirs();
                artworkFile = File.createTempFile("album" + artworkInfo.albumId + "_", ".jpg", folder);
                OutputStream out = new FileOutputStream(artworkFile);
                artworkInfo.artwork.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                artworkFile = null;
                artworkInfo = null;
            }
        }
        List<String> paths = getFilePaths();
        for (String path : paths) {
            try {
                AudioFile audioFile = AudioFileIO.read(new File(path));
                Tag fileTag = audioFile.getTagOrCreateAndSetDefault();
                for (Map.Entry<FieldKey, String> entry : fieldKeyValueMap.entrySet()) {
                    if (TextUtils.isEmpty(entry.getValue())) {
                        fileTag.deleteField(entry.getKey());
                    } else {
                        fileTag.setField(entry.getKey(), entry.getValue());
                    }
                }
                if (artworkInfo != null) {
                    fileTag.deleteArtworkField();
                    if (artworkFile != null) {
                        Artwork artwork = AndroidArtwork.createArtworkFromFile(artworkFile);
                        fileTag.setField(artwork);
                    }
                }
                audioFile.commit();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.tag_save_failed, Toast.LENGTH_SHORT).show();
            }
        }
        if (artworkInfo != null) {
            try {
                Uri artworkUri = Uri.parse("content://media/external/audio/albumart");
                getContentResolver().delete(ContentUris.withAppendedId(artworkUri, artworkInfo.albumId), null, null);
                if (artworkFile != null) {
                    ContentValues values = new ContentValues();
                    values.put("album_id", artworkInfo.albumId);
                    values.put("_data", artworkFile.getPath());
                    getContentResolver().insert(artworkUri, values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        new TagScanClient(this, paths).connection.connect();
    }

    /**
     * Called once every file has been rescanned: the lists reload and the caller gets RESULT_OK.
     */
    void onScanFinished() {
        AppPreferences settings = new AppPreferences(AppController.getInstance());
        settings.songListShouldRefresh(true);
        settings.albumListShouldRefresh(true);
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, AppController.getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        SwipeBackHelper.onCreate(this);
        SwipeBackPage swipeBackPage = SwipeBackHelper.getCurrentPage(this);
        swipeBackPage.setSwipeBackEnable(true);
        swipeBackPage.setSwipeEdgePercent(0.2f);
        swipeBackPage.addListener(new TagEditorSwipeBackListener(this));

        setContentView(getLayoutId());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);
        toolbarView = toolbar;
        artworkImage = findViewById(R.id.image);
        headerPanel = findViewById(R.id.header);
        saveButton = findViewById(R.id.save);
        scrollView = (ObservableScrollView) findViewById(R.id.observableScrollView);

        maxScroll = getResources().getDimensionPixelSize(R.dimen.tag_editor_image_height)
                - getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        scrollListener = new TagEditorScrollListener(this);
        scrollView.setScrollViewCallbacks(scrollListener);
        artworkImage.setOnClickListener(new ArtworkClickListener(this, getResources().getTextArray(R.array.tag_editor_image_options)));
        saveButton.setOnClickListener(new SaveTagsClickListener(this));
        saveButton.setEnabled(false);

        applyTheme(ContextCompat.getColor(this, R.color.colorPrimaryFallBck));
        refreshArtwork();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_ARTWORK && resultCode == RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra(ImagePickerKeys.IMAGE_PATHS);
            loadArtwork(Uri.fromFile(new File(paths.get(0))));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppController.setInForeground(true);
    }

    @Override
    protected void onDestroy() {
        SwipeBackHelper.onDestroy(this);
        instance = null;
        super.onDestroy();
    }
}
