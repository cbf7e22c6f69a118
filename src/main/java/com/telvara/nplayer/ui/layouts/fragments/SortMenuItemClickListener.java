/*
 * Handles the genre sort popup: each of the two name items sets the fragment's sortOrder clause,
 * stores index 0 or 1 in the genre sort preference and reloads the genres.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.telvara.nplayer.R;

class SortMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
  final GenresFragment fragment;

  SortMenuItemClickListener(GenresFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    // Any other item id changes nothing.
    switch (item.getItemId()) {
      case R.id.sort_name_asc:
        fragment.sortOrder = "name ASC";
        fragment.settings.genresListSortOrder(0);
        fragment.reloadGenres();
        break;
      case R.id.sort_name_desc:
        fragment.sortOrder = "name DESC";
        fragment.settings.genresListSortOrder(1);
        fragment.reloadGenres();
        break;
    }
    // Returns false for every item, so the click is reported as not consumed.
    return false;
  }
}
