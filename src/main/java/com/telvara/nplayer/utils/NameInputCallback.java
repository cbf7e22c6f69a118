package com.telvara.nplayer.utils;

import android.app.Activity;

import app.player.PlaylistDatabase;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Takes the typed name and then reopens the add-to-playlist dialog for the same song and theme
 * flag.
 */
class NameInputCallback implements com.afollestad.materialdialogs.MaterialDialog.InputCallback {

	PlaylistMenuHelper owner;
	Activity activity;
	long audioId;
	boolean blackTheme;
	
	NameInputCallback(PlaylistMenuHelper owner, Activity activity, long audioId, boolean blackTheme){
		this.owner = owner;
		this.activity = activity;
		this.audioId = audioId;
		this.blackTheme = blackTheme;
	}

	@Override
	public void onInput(MaterialDialog dialog, CharSequence input) {
		// matches("") is true only for empty input, so an empty name does nothing and no dialog
		// reopens.
		if (!input.toString().matches("")) {
			PlaylistDatabase.getInstance(owner.context).createPlaylist(input.toString());
			
			owner.showAddToPlaylistDialog(activity, audioId, blackTheme);
		}
	}
}
