/*
 * Stores the activity's action_artist_sort view in the fragment, so that showSortMenu has an
 * anchor for its popup.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import com.telvara.nplayer.R;

class ArtistSortMenuLocator implements Runnable {
  final ArtistListFragment2 fragment;

  ArtistSortMenuLocator(ArtistListFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.artistSortButton = fragment.getHomeActivity().findViewById(R.id.action_artist_sort);
  }
}
