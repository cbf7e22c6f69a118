/*
 * Dialog button callback that carries a batch of selected items, with the cab and action mode that
 * go with them, through to the playlist helper so the next step acts on the same selection.
 */
package com.telvara.nplayer.utils;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

/**
 * On a button press, hands the stored activity, items, name, cab and action mode to
 * showCreatePlaylistForSongs.
 */
class ConfirmCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

	PlaylistMenuHelper owner;
	Activity activity;
	ArrayList items;
	String name;
	com.afollestad.materialcab.MaterialCab cab;
	android.support.v7.view.ActionMode actionMode;

	/**
	 * Only references are stored, so items is the caller's own list object and any later change to
	 * it is seen when the button is pressed.
	 */
	ConfirmCallback(PlaylistMenuHelper owner, Activity activity, ArrayList items, String name, com.afollestad.materialcab.MaterialCab cab, android.support.v7.view.ActionMode actionMode){
		this.owner = owner;
		this.activity = activity;
		this.items = items;
		this.name = name;
		this.cab = cab;
		this.actionMode = actionMode;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		// The dialog and the pressed action are not looked at, so every button this callback is
		// attached to leads to the same call.
		owner.showCreatePlaylistForSongs(activity, items, name, cab, actionMode);
	}
}
