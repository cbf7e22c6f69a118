/*
 * Popup menu handler that changes SongsFragment's sort order. Each choice sets sortOrder to a
 * column and a direction, stores a numeric code through settings.songSortOrder and reloads the
 * songs. These codes are kept apart from AlbumsFragment's album codes, where 2 means artist rather
 * than album.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.view.MenuItem;

import com.telvara.nplayer.R;

class SongSortMenuListener implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener { final SongsFragment fragment; SongSortMenuListener(SongsFragment songsFragment) {
            fragment = songsFragment;
        }

        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.sort_name_asc:
                    fragment.sortOrder = "title ASC";
                    // Bit 1 of the code marks descending, and the other bits pick the column: 0 is
                    // title, 2 album, 4 artist and 6 date added.
                    fragment.settings.songSortOrder( 0);
                    fragment.reloadSongs();

                    break;
                case R.id.sort_name_desc:
                    fragment.sortOrder = "title DESC";
                    fragment.settings.songSortOrder( 1);
                    fragment.reloadSongs();
                    break;

                case R.id.sort_album_asc:
                    fragment.sortOrder = "album ASC";
                    fragment.settings.songSortOrder(  2);
                    fragment.reloadSongs();
                    break;
                case R.id.sort_album_desc:
                    fragment.sortOrder = "album DESC";
                    fragment.settings.songSortOrder( 2 | 1);
                    fragment.reloadSongs();
                    break;

                case R.id.sort_artist_asc:
                    fragment.sortOrder = "artist ASC";
                    fragment.settings.songSortOrder( 4 );
                    fragment.reloadSongs();
                    break;
                case R.id.sort_artist_desc:
                    fragment.sortOrder = "artist DESC";
                    fragment.settings.songSortOrder(4 | 1);
                    fragment.reloadSongs();
                    break;

                case R.id.sort_date_asc:
                    fragment.sortOrder = "date_added ASC";
                    // 2 | 4 is 6: the date code, ascending.
                    fragment.settings.songSortOrder( 2 | 4 );
                    fragment.reloadSongs();
                    break;
                case R.id.sort_date_desc:
                    fragment.sortOrder = "date_added DESC";
                    // 2 + 4 + 1 is 7, the same as 2 | 4 | 1: date added, descending.
                    fragment.settings.songSortOrder(2 + 4 + 1 );
                    fragment.reloadSongs();
                    break;

            }
            // false is returned for every item, handled or not.
            return false;
        }
        }
