package com.telvara.nplayer.utils;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

/**
 * ConfirmCallback for the phone (media store) playlists: hands the stored values to
 * showCreatePlaylistForSongsAlt.
 */
class SystemPlaylistSongsCallback extends ConfirmCallback {

	SystemPlaylistSongsCallback(PlaylistMenuHelper owner, Activity activity, ArrayList items, String name, com.afollestad.materialcab.MaterialCab dialog, android.support.v7.view.ActionMode listener){
		super(owner, activity, items, name, dialog, listener);
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		owner.showCreatePlaylistForSongsAlt(activity, items, name, this.dialog, listener);
	}
}
