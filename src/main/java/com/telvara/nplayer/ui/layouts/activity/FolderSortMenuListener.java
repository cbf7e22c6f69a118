/*
 * Handles the folder screen's song sort menu. Each item sets the activity's MediaStore sort
 * clause, saves a matching index through sortPreferences and reloads the songs. The indexes run
 * from 0 to 7 for title, album, artist and date added, with even numbers for ascending and odd for
 * descending.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.provider.MediaStore;
import android.view.MenuItem;

import com.telvara.nplayer.R;

//song sort menu
class FolderSortMenuListener implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener {
    final FolderActivity activity;
    FolderSortMenuListener(FolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // An item id not listed here falls through the switch and changes nothing: no clause, no
        // saved index, no reload.
        switch (item.getItemId()) {
            //title
            case R.id.sort_name_asc:
                // The clause is a column name followed by a direction, in the form an SQL ORDER BY
                // takes, for example the title column plus " ASC".
                activity.sortOrder = MediaStore.Audio.Media.TITLE + " ASC";
                // The saved index must stay in step with the clause set just above; title
                // ascending is 0 and title descending is 1.
                activity.sortPreferences.folderSongSortOrder(0);
                activity.reloadSongs();
                break;
            case R.id.sort_name_desc:
                activity.sortOrder = MediaStore.Audio.Media.TITLE + " DESC";
                activity.sortPreferences.folderSongSortOrder(1);
                activity.reloadSongs();
                break;
            //album
            case R.id.sort_album_asc:
                activity.sortOrder = MediaStore.Audio.Media.ALBUM + " ASC";
                activity.sortPreferences.folderSongSortOrder(2);
                activity.reloadSongs();
                break;
            case R.id.sort_album_desc:
                activity.sortOrder = MediaStore.Audio.Media.ALBUM + " DESC";
                activity.sortPreferences.folderSongSortOrder(3);
                activity.reloadSongs();
                break;
            //artist
            case R.id.sort_artist_asc:
                activity.sortOrder = MediaStore.Audio.Media.ARTIST + " ASC";
                activity.sortPreferences.folderSongSortOrder(4);
                activity.reloadSongs();
                break;
            case R.id.sort_artist_desc:
                activity.sortOrder = MediaStore.Audio.Media.ARTIST + " DESC";
                activity.sortPreferences.folderSongSortOrder(5);
                activity.reloadSongs();
                break;
            //date
            case R.id.sort_date_asc:
                // DATE_ADDED ascending puts the songs added earliest first; descending, index 7,
                // puts the newest first.
                activity.sortOrder = MediaStore.Audio.Media.DATE_ADDED + " ASC";
                activity.sortPreferences.folderSongSortOrder(6);
                activity.reloadSongs();
                break;
            case R.id.sort_date_desc:
                activity.sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";
                activity.sortPreferences.folderSongSortOrder(7);
                activity.reloadSongs();
                break;
        }

        // Returning false reports the click as not consumed, even for the handled sort items.
        return false;
    }
}
