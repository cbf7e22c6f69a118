package com.telvara.nplayer.utils;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * "New playlist" button of the add-to-playlist dialog for one song: asks for the name of a new
 * app playlist.
 */
class AddToPlaylistCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

	PlaylistMenuHelper owner;
	Activity activity;
	long audioId;
	boolean blackTheme;

	AddToPlaylistCallback(PlaylistMenuHelper owner, Activity activity, long audioId, boolean blackTheme){
		this.owner = owner;
		this.activity = activity;
		this.audioId = audioId;
		this.blackTheme = blackTheme;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		owner.showCreatePlaylistForSong(activity, audioId, blackTheme);
	}
}
