package com.telvara.nplayer.utils;

import android.app.Activity;

import app.player.MediaStorePlaylists;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

/**
 * ListNameInputCallback for the phone playlists: creates the media store playlist with the typed
 * name, then reopens the phone-playlist dialog for the stored songs.
 */
class NewPlaylistSongsAltCallback extends ListNameInputCallback {

	NewPlaylistSongsAltCallback(PlaylistMenuHelper owner, Activity activity, ArrayList items, String name, com.afollestad.materialcab.MaterialCab cab, android.support.v7.view.ActionMode actionMode){
		super(owner, activity, items, name, cab, actionMode);
	}

	@Override
	public void onInput(MaterialDialog dialog, CharSequence input) {
		if (!input.toString().matches("")) {
			MediaStorePlaylists.getOrCreatePlaylist(owner.context, input.toString());

			owner.showSystemPlaylistDialogForSongs(activity, items, name, cab, actionMode);
		}
	}
}
