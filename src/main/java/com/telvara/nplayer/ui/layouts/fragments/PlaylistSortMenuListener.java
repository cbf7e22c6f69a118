/*
 * Popup menu handler that changes AlbumsFragment's sort order. Each choice sets the fragment's
 * sortOrder clause, stores a numeric code in settings and reloads the albums.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.view.MenuItem;

import com.telvara.nplayer.R;

class PlaylistSortMenuListener implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener { final AlbumsFragment fragment; PlaylistSortMenuListener(AlbumsFragment albumsFragment) {
            fragment = albumsFragment;
        }

        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.sort_name_asc:
                    // In the stored code, bit 1 marks descending and bit 2 marks sorting by artist
                    // instead of album: album ASC is 0, album DESC 1, artist ASC 2 and artist DESC
                    // 3.
                    fragment.sortOrder = "album ASC";
                    fragment.settings.albumSortOrder(0);
                    fragment.reloadAlbums();
                    break;
                case R.id.sort_name_desc:
                    fragment.sortOrder = "album DESC";
                    fragment.settings.albumSortOrder(1);
                    fragment.reloadAlbums();
                    break;
                case R.id.sort_artist_asc:
                    fragment.sortOrder = "artist ASC";
                    fragment.settings.albumSortOrder( 2);
                    fragment.reloadAlbums();
                    break;
                case R.id.sort_artist_desc:
                    fragment.sortOrder = "artist DESC";
                    // 2 | 1 is 3: the artist bit plus the descending bit.
                    fragment.settings.albumSortOrder(2 | 1);
                    fragment.reloadAlbums();
                    break;

            }
            // false is returned for every item, handled or not.
            return false;
        }
        }
