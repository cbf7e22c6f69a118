/*
 * Applies a sort picked from the popup menu to the genre song list. Each of the eight item ids
 * sets the activity's sortOrder to a MediaStore column with ASC or DESC, saves an index from 0 to
 * 7 through settings, and calls reloadSongs(). Any other id changes nothing.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.provider.MediaStore;
import android.view.MenuItem;

import com.telvara.nplayer.R;

class GenresSortMenuItemListener implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener {
    final GenreslistActivity genresActivity;
    GenresSortMenuItemListener(GenreslistActivity activity){
        genresActivity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Indices run title, album, artist, date added, with ascending before descending, so index
        // = 2 × column position + 1 for DESC; e.g. artist DESC is 2×2+1 = 5.
        switch (item.getItemId()) {
            case R.id.sort_name_asc:

                // sortOrder is assigned before reloadSongs() is called, so a reload that reads it
                // sees the new order; the saved index must stay in step with this string.
                genresActivity.sortOrder = MediaStore.Audio.AudioColumns.TITLE + " ASC";
                genresActivity.settings.genresSongSortOrder(0);
                genresActivity.reloadSongs();

                break;
            case R.id.sort_name_desc:

                genresActivity.sortOrder = MediaStore.Audio.AudioColumns.TITLE + " DESC";
                genresActivity.settings.genresSongSortOrder(1);
                genresActivity.reloadSongs();

                break;
            case R.id.sort_album_asc:

                genresActivity.sortOrder = MediaStore.Audio.AudioColumns.ALBUM + " ASC";
                genresActivity.settings.genresSongSortOrder(2);
                genresActivity.reloadSongs();

                break;
            case R.id.sort_album_desc:

                genresActivity.sortOrder = MediaStore.Audio.AudioColumns.ALBUM + " DESC";
                genresActivity.settings.genresSongSortOrder(3);
                genresActivity.reloadSongs();

                break;
            case R.id.sort_artist_asc:

                genresActivity.sortOrder = MediaStore.Audio.AudioColumns.ARTIST + " ASC";
                genresActivity.settings.genresSongSortOrder(4);
                genresActivity.reloadSongs();

                break;
            case R.id.sort_artist_desc:

                genresActivity.sortOrder = MediaStore.Audio.AudioColumns.ARTIST + " DESC";
                genresActivity.settings.genresSongSortOrder(5);
                genresActivity.reloadSongs();

                break;
            case R.id.sort_date_asc:

                genresActivity.sortOrder = MediaStore.Audio.AudioColumns.DATE_ADDED + " ASC";
                genresActivity.settings.genresSongSortOrder(6);
                genresActivity.reloadSongs();

                break;
            case R.id.sort_date_desc:

                genresActivity.sortOrder = MediaStore.Audio.AudioColumns.DATE_ADDED + " DESC";
                genresActivity.settings.genresSongSortOrder(7);
                genresActivity.reloadSongs();

                break;

            default:

                break;

        }
        // Returns false even for handled items, so the menu is told the click was not consumed.
        return false;
    }
}
