package com.telvara.nplayer.utils;

import android.app.Activity;

import app.player.MediaStorePlaylists;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * NameInputCallback for the phone playlists: creates the media store playlist with the typed
 * name, then reopens the phone-playlist dialog for the same song.
 */
class NewPlaylistAltCallback extends NameInputCallback {

	NewPlaylistAltCallback(PlaylistMenuHelper owner, Activity activity, long audioId, boolean blackTheme){
		super(owner, activity, audioId, blackTheme);
	}

	@Override
	public void onInput(MaterialDialog dialog, CharSequence input) {
		if (!input.toString().matches("")) {
			MediaStorePlaylists.getOrCreatePlaylist(owner.context, input.toString());

			owner.showSystemPlaylistDialogForSong(activity, audioId, blackTheme);
		}
	}
}
