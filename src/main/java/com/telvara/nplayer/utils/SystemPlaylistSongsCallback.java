/*
 * When a dialog button is clicked, passes the activity, songs, name, contextual bar and action
 * mode it was built with to the owner's showCreatePlaylistForSongsAlt, so the new phone playlist
 * is made for the same selection.
 */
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

	SystemPlaylistSongsCallback(PlaylistMenuHelper owner, Activity activity, ArrayList items, String name, com.afollestad.materialcab.MaterialCab cab, android.support.v7.view.ActionMode actionMode){
		super(owner, activity, items, name, cab, actionMode);
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		// Which button was pressed is not checked, so every click leads to the create step.
		owner.showCreatePlaylistForSongsAlt(activity, items, name, cab, actionMode);
	}
}
