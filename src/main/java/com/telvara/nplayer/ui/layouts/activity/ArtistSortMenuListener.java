/*
 * Handles the artist screen's sort popup: each known item sets the activity's sort clause, saves a
 * matching sort code in settings and reloads the songs, so the live order and the stored setting
 * stay in step.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.view.MenuItem;

import com.telvara.nplayer.R;

class ArtistSortMenuListener implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener {
    final ArtistActivity artistActivity;

    ArtistSortMenuListener(ArtistActivity artistActivity) {
        this.artistActivity = artistActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Codes saved per item: title ASC 0, title DESC 1, album ASC 2, album DESC 3, date_added
        // ASC 4, date_added DESC 5; an unknown item id changes nothing.
        switch (item.getItemId()) {
            case R.id.sort_album_asc:
                // The clause is set before reloadSongs so the reload reads the new order.
                this.artistActivity.sortOrder = "album ASC";
                this.artistActivity.settings.setArtistSongSort(2);
                this.artistActivity.reloadSongs();
                break;
            case R.id.sort_date_desc:
                this.artistActivity.sortOrder = "date_added DESC";
                this.artistActivity.settings.setArtistSongSort(5);
                this.artistActivity.reloadSongs();
                break;
            case R.id.sort_name_desc:
                this.artistActivity.sortOrder = "title DESC";
                this.artistActivity.settings.setArtistSongSort(1);
                this.artistActivity.reloadSongs();
                break;
            case R.id.sort_album_desc:
                this.artistActivity.sortOrder = "album DESC";
                this.artistActivity.settings.setArtistSongSort(3);
                this.artistActivity.reloadSongs();
                break;
            case R.id.sort_name_asc:
                this.artistActivity.sortOrder = "title ASC";
                this.artistActivity.settings.setArtistSongSort(0);
                this.artistActivity.reloadSongs();
                break;
            case R.id.sort_date_asc:
                this.artistActivity.sortOrder = "date_added ASC";
                this.artistActivity.settings.setArtistSongSort(4);
                this.artistActivity.reloadSongs();
                break;
        }
        // Returns false for every item, handled or not.
        return false;
    }
}
