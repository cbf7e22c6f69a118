/*
 * Input callback that turns a typed name into a new playlist, then reopens the add-to-playlist
 * dialog with the same items, name, cab and action mode.
 */
package com.telvara.nplayer.utils;

import android.app.Activity;

import app.player.PlaylistDatabase;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

class ListNameInputCallback implements com.afollestad.materialdialogs.MaterialDialog.InputCallback {

	PlaylistMenuHelper owner;
	Activity activity;
	ArrayList items;
	String name;
	com.afollestad.materialcab.MaterialCab cab;
	android.support.v7.view.ActionMode actionMode;

	ListNameInputCallback(PlaylistMenuHelper owner, Activity activity, ArrayList items, String name, com.afollestad.materialcab.MaterialCab cab, android.support.v7.view.ActionMode actionMode){
		this.owner = owner;
		this.activity = activity;
		this.items = items;
		this.name = name;
		this.cab = cab;
		this.actionMode = actionMode;
	}

	@Override
	public void onInput(MaterialDialog dialog, CharSequence input) {
		// matches("") is true only for an empty string. An empty entry does nothing, not even
		// reopen the dialog, while " " still creates a playlist named " ".
		if (!input.toString().matches("")) {
			PlaylistDatabase.getInstance(owner.context).createPlaylist(input.toString());

			// Runs only after createPlaylist has returned, so the dialog opens after the new
			// playlist was written.
			owner.showAddToPlaylistDialogForSongs(activity, items, name, cab, actionMode);
		}
	}
}
