package com.telvara.nplayer.utils;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

/**
 * On a button press, hands the stored activity, items, name, dialog and listener to
 * showCreatePlaylistForSongsAlt, the phone (media store) playlist form.
 */
class SystemPlaylistSongsCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

	PlaylistMenuHelper owner;
	Activity activity;
	ArrayList items;
	String name;
	com.afollestad.materialcab.MaterialCab dialog;
	android.support.v7.view.ActionMode listener;

	SystemPlaylistSongsCallback(PlaylistMenuHelper owner, Activity activity, ArrayList items, String name, com.afollestad.materialcab.MaterialCab dialog, android.support.v7.view.ActionMode listener){
		this.owner = owner;
		this.activity = activity;
		this.items = items;
		this.name = name;
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		// Passes the stored dialog field, not the MaterialDialog that the library hands to
		// onClick.
		owner.showCreatePlaylistForSongsAlt(activity, items, name, this.dialog, listener);
	}
}
