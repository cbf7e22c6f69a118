/*
 * Opens the built-in favourites list when its header row in PlaylistFragment is clicked. It calls
 * openPlaylist with type 3 and the localized "favourite" string as the title.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;

import com.telvara.nplayer.R;

class FavouritePlaylistClickListener implements android.view.View.OnClickListener {

 final PlaylistFragment fragment;

 FavouritePlaylistClickListener(PlaylistFragment f) {
  fragment = f;
 }

 @Override
 public void onClick(View v) {
  fragment.openPlaylist(3, fragment.getHostActivity().getString(R.string.favourite));
 }
}
