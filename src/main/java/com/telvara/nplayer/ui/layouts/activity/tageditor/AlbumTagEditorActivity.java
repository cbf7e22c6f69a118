/*
 * Edits the tags shared by the songs of one album. It fills title, album artist, genre and year
 * from the first song's file and re-checks the save state on each edit. On save, it hands the
 * fields and any artwork choice to writeTags. Artwork can come from last.fm album info, a picked
 * image, a search or the default image. usingDefaultArtwork and artwork record that choice, which
 * saveTags turns into an ArtworkInfo.
 */
package com.telvara.nplayer.ui.layouts.activity.tageditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import app.loader.MediaQuery;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvara.nplayer.R;
import com.telvara.nplayer.glide.palette.BitmapPaletteTranscoder;
import com.telvara.nplayer.glide.palette.BitmapPaletteWrapper;
import com.telvara.nplayer.items.MusicForAlbum;
import com.telvara.nplayer.rest.LastFMRestClient;
import com.telvara.nplayer.utils.PaletteUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.jaudiotagger.tag.FieldKey;

public class AlbumTagEditorActivity extends BaseTagEditorActivity implements TextWatcher {

    private EditText albumTitleField, albumArtistField, genreField, yearField;

    /**
     * A non-null artwork is saved as the new cover only while usingDefaultArtwork is false,
     * because the default flag is checked first in saveTags.
     */
    Bitmap artwork;
    boolean usingDefaultArtwork;

    private LastFMRestClient lastFmClient;

    /**
     * Shrinks a bitmap so its shorter side equals maxSize, keeping the aspect ratio. A bitmap
     * whose shorter side is already at most maxSize comes back unchanged. For 1000x2000 with
     * maxSize 500, the width becomes 500 and the height round(500*2.0)=1000. Square bitmaps take
     * the else branch, and scaling uses no filtering.
     */
    static Bitmap scaleBitmapToFit(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (width < height) {
            if (maxSize >= width) return bitmap;
            int maxWidth = maxSize;
            int maxHeight = Math.round((float) maxWidth * ((float) height / (float) width));
            return Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, false);
        } else {
            if (maxSize >= height) return bitmap;
            int maxHeight = maxSize;
            int maxWidth = Math.round((float) maxHeight * ((float) width / (float) height));
            return Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, false);
        }
    }

    private void setUpViews() {
        // The fields are filled before the watchers are attached, so loading the initial text does
        // not trigger updateSaveState.
        fillFields();

        albumTitleField.addTextChangedListener(this);
        albumArtistField.addTextChangedListener(this);
        genreField.addTextChangedListener(this);
        yearField.addTextChangedListener(this);
    }

    private void fillFields() {
        try {
            // Tags are read from the first path only. An album with no songs makes get(0) throw,
            // and the fields then stay empty through the catch.
            loadFilePath(getFilePaths().get(0));
            albumTitleField.setText(getAlbum());
            albumArtistField.setText(getAlbumArtist());
            genreField.setText(getGenre());
            yearField.setText(getYear());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void refreshArtwork() {
        // Shows getCurrentArtwork's bitmap with a palette colour taken from it, falling back to
        // #071e35, and clears the default-artwork choice. No catch surrounds the get(0) here.
        loadFilePath(getFilePaths().get(0));
        Bitmap art = getCurrentArtwork();
        showArtwork(art, PaletteUtils.getColor(
                PaletteUtils.generatePalette(art),
                Color.parseColor("#071e35")
        ));
        usingDefaultArtwork = false;
    }

    @Override
    protected void loadArtwork(Uri artwork) {
        // Loads the image as a bitmap transcoded into a BitmapPaletteWrapper and delivers it to
        // ArtworkTarget. Both the disk and memory caches are skipped, so each call decodes the
        // image from the Uri again.
        Glide.with(this)
                .load(artwork)
                .asBitmap()
                .transcode(new BitmapPaletteTranscoder(this), BitmapPaletteWrapper.class)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(new ArtworkTarget(this));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit to any of the four fields re-evaluates whether saving is allowed.
        updateSaveState();
    }

    @Override
    protected void fetchAlbumInfo() {
        String albumTitle = albumTitleField.getText().toString();
        String albumArtst = albumArtistField.getText().toString();
        // Album title and artist must both be non-blank; whitespace-only input counts as empty and
        // shows a toast instead of sending a request.
        if (albumArtst.trim().equals("") || albumTitle.trim().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.album_or_artist_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // The request is queued with enqueue, so this method returns at once and AlbumInfoCallback
        // handles the reply.
        lastFmClient.getApiService().getAlbumInfo(albumTitle, albumArtst).enqueue(new AlbumInfoCallback(this));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected void searchArtwork() {
        // The search terms are passed as the album title first, then the album artist.
        startArtworkSearch(new String[] {
                albumTitleField.getText().toString(),
                albumArtistField.getText().toString()
        });
    }

    @Override
    protected void useDefaultArtwork() {
        showArtwork(BitmapFactory.decodeResource(getResources(), R.drawable.default_album_art),
                Color.parseColor("#071e35"));
        // This flag makes saveTags send an ArtworkInfo with a null bitmap. updateSaveState is
        // called directly because no text field changed.
        usingDefaultArtwork = true;

        updateSaveState();
    }

    @Override
    protected void applyTheme(int color) {
        // The title field is looked up here when still null, because onCreate assigns the fields
        // only after super.onCreate has returned.
        if (albumTitleField == null) {
            albumTitleField = (EditText) findViewById(R.id.album_title);
        }
        albumTitleField.setHintTextColor(com.kabouzeid.appthemehelper.util.MaterialValueHelper.getSecondaryTextColor(this, com.kabouzeid.appthemehelper.util.ColorUtil.isColorLight(color)));

        // The hint colour is set before the base theming and the text colour after it, so the
        // toolbar title colour is the last one this method applies.
        super.applyTheme(color);

        albumTitleField.setTextColor(com.kabouzeid.appthemehelper.util.ToolbarContentTintHelper.toolbarTitleColor(this, color));
    }

    @Override
    protected void saveTags() {
        Map<FieldKey, String> map = new EnumMap<>(FieldKey.class);
        // The album artist text is written to both ARTIST and ALBUM_ARTIST, so each song's artist
        // tag is replaced as well.
        map.put(FieldKey.ALBUM, albumTitleField.getText().toString());
        map.put(FieldKey.ARTIST, albumArtistField.getText().toString());
        map.put(FieldKey.ALBUM_ARTIST, albumArtistField.getText().toString());
        map.put(FieldKey.GENRE, genreField.getText().toString());
        map.put(FieldKey.YEAR, yearField.getText().toString());

        ArtworkInfo artworkInfo = null;
        // With the default image chosen, the ArtworkInfo carries a null bitmap. With a loaded
        // bitmap, it carries that bitmap. With neither, writeTags receives null.
        if (usingDefaultArtwork) {
            artworkInfo = new ArtworkInfo(getAlbumId(), null);
        } else if (artwork != null) {
            artworkInfo = new ArtworkInfo(getAlbumId(), artwork);
        }

        writeTags(map, artworkInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album_tag_editor;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected List<String> getFilePaths() {
        List<MusicForAlbum> songs = new ArrayList<>();
        try {
            // Songs are ordered by title ascending. If the query throws, the list stays empty and
            // callers get no paths.
            songs = MediaQuery.querySongsByAlbumWithTrack(this, getAlbumId(), "title ASC");
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> paths = new ArrayList<>(songs.size());
        for (MusicForAlbum song : songs) {
            // Concatenating with "" turns a null path into the text "null" rather than a null
            // entry.
            paths.add("" + song.getPath());
        }
        return paths;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        albumTitleField = (EditText) findViewById(R.id.album_title);
        albumArtistField = (EditText) findViewById(R.id.album_artist);
        genreField = (EditText) findViewById(R.id.genre);
        yearField = (EditText) findViewById(R.id.year);

        lastFmClient = new LastFMRestClient(this);

        setUpViews();
    }
}
