package com.telvara.nplayer.utils;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * "New playlist" button of the phone-playlist dialog for one song: asks for the name of a new
 * media store playlist.
 */
class SystemPlaylistCallback extends AddToPlaylistCallback {

	SystemPlaylistCallback(PlaylistMenuHelper owner, Activity activity, long audioId, boolean blackTheme){
		super(owner, activity, audioId, blackTheme);
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		owner.showCreatePlaylistForSongAlt(activity, audioId, blackTheme);
	}
}
