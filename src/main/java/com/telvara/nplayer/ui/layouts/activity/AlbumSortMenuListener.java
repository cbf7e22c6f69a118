/*
 * Popup-menu handler that changes the sort order of an album's song list. Each known item writes
 * an ordering clause (column plus ASC or DESC) into the activity's sortOrder. It then stores a
 * matching index from 0 to 6 in preferences and asks the activity to reload its songs, always
 * after the new clause has been set.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.view.MenuItem;

class AlbumSortMenuListener implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener {

    final AlbumActivity activity;

    AlbumSortMenuListener(AlbumActivity albumactivity) {
        activity = albumactivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuitem) {
        // Items not listed below leave sortOrder, the stored index and the list untouched.
        switch (menuitem.getItemId()) {
            case com.telvara.nplayer.R.id.sort_name_asc:
                activity.sortOrder = "title ASC";
                // The stored numbers follow menu order: 0 title ascending, 1 title descending, 2
                // artist ascending, 3 artist descending, 4 track, 5 date added ascending, 6 date
                // added descending; changing a number changes what is saved for that order.
                activity.preferences.albumSongSortOrder(0);
                activity.reloadSongs();
                break;
            case com.telvara.nplayer.R.id.sort_name_desc:
                activity.sortOrder = "title DESC";
                activity.preferences.albumSongSortOrder(1);
                activity.reloadSongs();
                break;
            case com.telvara.nplayer.R.id.sort_artist_asc:
                activity.sortOrder = "artist ASC";
                activity.preferences.albumSongSortOrder(2);
                activity.reloadSongs();
                break;
            case com.telvara.nplayer.R.id.sort_artist_desc:
                activity.sortOrder = "artist DESC";
                activity.preferences.albumSongSortOrder(3);
                activity.reloadSongs();
                break;
            case com.telvara.nplayer.R.id.sort_track_no:
                activity.sortOrder = "track ASC";
                activity.preferences.albumSongSortOrder(4);
                activity.reloadSongs();
                break;
            case com.telvara.nplayer.R.id.sort_date_asc:
                activity.sortOrder = "date_added ASC";
                activity.preferences.albumSongSortOrder(5);
                activity.reloadSongs();
                break;
            case com.telvara.nplayer.R.id.sort_date_desc:
                activity.sortOrder = "date_added DESC";
                activity.preferences.albumSongSortOrder(6);
                activity.reloadSongs();
                break;
        }
        // false is returned for every item, handled or not.
        return false;
    }
}
