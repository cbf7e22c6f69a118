package com.telvara.nplayer.utils;

import android.app.Activity;

import app.player.MediaStorePlaylists;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Takes the typed name, creates that media store playlist and then reopens the phone-playlist
 * dialog for the same song.
 */
class NewPlaylistAltCallback implements com.afollestad.materialdialogs.MaterialDialog.InputCallback {

	PlaylistMenuHelper owner;
	Activity activity;
	long audioId;
	boolean blackTheme;

	NewPlaylistAltCallback(PlaylistMenuHelper owner, Activity activity, long audioId, boolean blackTheme){
		this.owner = owner;
		this.activity = activity;
		this.audioId = audioId;
		this.blackTheme = blackTheme;
	}

	@Override
	public void onInput(MaterialDialog dialog, CharSequence input) {
		if (!input.toString().matches("")) {
			MediaStorePlaylists.getOrCreatePlaylist(owner.context, input.toString());

			owner.showSystemPlaylistDialogForSong(activity, audioId, blackTheme);
		}
	}
}
