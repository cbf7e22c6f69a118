/*
 * Applies a choice from the folder list's sort popup. Each sort item stores its order code in
 * fragment.settings and then calls fragment.reload, so the list is rebuilt under the new order.
 * Any other item id changes nothing.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.telvara.nplayer.R;

/**
 * Sort menu of the folder list: names ascending (0) or descending (1), saved, then reloaded.
 */
class FolderSortMenuListener implements PopupMenu.OnMenuItemClickListener {
  final ArtistListFragment2 fragment;

  FolderSortMenuListener(ArtistListFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.sort_name_asc:
        fragment.settings.folderListSortOrder(0);
        fragment.reload();
        break;
      case R.id.sort_name_desc:
        fragment.settings.folderListSortOrder(1);
        fragment.reload();
        break;
    }
    // Reports the click as not consumed, even after a sort item has been handled.
    return false;
  }
}
