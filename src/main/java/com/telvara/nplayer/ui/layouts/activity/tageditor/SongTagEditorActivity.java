/*
 * Edits the tags of the single song whose path arrives in the songUri intent extra. The fields are
 * filled from that file, and each edit re-checks the save state. saveTags passes title, album,
 * artist, genre, year, track and lyrics to writeTags without artwork. The artwork hooks inherited
 * from the base class are empty here, so fetch, search, default and load do nothing.
 */
package com.telvara.nplayer.ui.layouts.activity.tageditor;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.telvara.nplayer.R;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.jaudiotagger.tag.FieldKey;

public class SongTagEditorActivity extends BaseTagEditorActivity implements TextWatcher {
    private EditText titleField, albumField, artistField, genreField, yearField, trackField, lyricsField;

    private String songUri;

    private void setUpViews() {
        fillFields();

        titleField.addTextChangedListener(this);
        albumField.addTextChangedListener(this);
        artistField.addTextChangedListener(this);
        genreField.addTextChangedListener(this);
        yearField.addTextChangedListener(this);
        trackField.addTextChangedListener(this);
        lyricsField.addTextChangedListener(this);
    }

    private void fillFields() {
        // No try block surrounds these reads, so any exception from them leaves fillFields and
        // onCreate.
        loadFilePath(getFilePaths().get(0));
        titleField.setText(getTagTitle());
        albumField.setText(getAlbum());
        artistField.setText(getArtist());
        genreField.setText(getGenre());
        yearField.setText(getYear());
        trackField.setText(getTrack());
        lyricsField.setText(getLyrics());
    }

    @Override
    protected void refreshArtwork() {

    }

    @Override
    protected void loadArtwork(Uri artwork) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSaveState();
    }

    @Override
    protected void fetchAlbumInfo() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected void searchArtwork() {

    }

    @Override
    protected void useDefaultArtwork() {

    }

    @Override
    protected void applyTheme(int color) {
        super.applyTheme(color);
    }

    @Override
    protected void saveTags() {
        Map<FieldKey, String> map = new EnumMap<>(FieldKey.class);
        map.put(FieldKey.TITLE, titleField.getText().toString());
        map.put(FieldKey.ALBUM, albumField.getText().toString());
        map.put(FieldKey.ARTIST, artistField.getText().toString());
        map.put(FieldKey.GENRE, genreField.getText().toString());
        map.put(FieldKey.YEAR, yearField.getText().toString());
        map.put(FieldKey.TRACK, trackField.getText().toString());
        map.put(FieldKey.LYRICS, lyricsField.getText().toString());

        // null is passed as the artwork argument, unlike the album editor, which may send an
        // ArtworkInfo.
        writeTags(map, null);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_song_tag_editor;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected List<String> getFilePaths() {
        // The list is rebuilt from the intent on every call and always holds exactly one entry,
        // which is null when the extra is missing.
        songUri = getIntent().getStringExtra("songUri");
        List<String> temp = new ArrayList<>(1);
        temp.add(songUri);
        return temp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        songUri = getIntent().getStringExtra("songUri");

        initLayout();

        titleField = (EditText) findViewById(R.id.title1);
        albumField = (EditText) findViewById(R.id.title2);
        artistField = (EditText) findViewById(R.id.artist);
        genreField = (EditText) findViewById(R.id.genre);
        yearField = (EditText) findViewById(R.id.year);
        // The track number field is bound to the image_text view id.
        trackField = (EditText) findViewById(R.id.image_text);
        lyricsField = (EditText) findViewById(R.id.lyrics);

        // setUpViews fills the fields before attaching the watchers, so the initial text does not
        // trigger updateSaveState.
        setUpViews();

        // getSupportActionBar returns null when the activity has no action bar, and this call
        // would then throw.
        getSupportActionBar().setTitle(R.string.edit_tag);
    }
}
