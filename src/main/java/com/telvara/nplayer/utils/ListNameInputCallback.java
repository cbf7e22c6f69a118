package com.telvara.nplayer.utils;

import android.app.Activity;

import app.player.S;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

/**
 * Takes the typed name and then reopens the add-to-playlist dialog for the stored songs.
 */
class ListNameInputCallback implements com.afollestad.materialdialogs.MaterialDialog.InputCallback {

	PlaylistMenuHelper owner;
	Activity activity;
	ArrayList items;
	String name;
	com.afollestad.materialcab.MaterialCab dialog;
	a.b.h.j.b_2 listener;

	ListNameInputCallback(PlaylistMenuHelper owner, Activity activity, ArrayList items, String name, com.afollestad.materialcab.MaterialCab dialog, a.b.h.j.b_2 listener){
		this.owner = owner;
		this.activity = activity;
		this.items = items;
		this.name = name;
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onInput(MaterialDialog dialog, CharSequence input) {
		// matches("") is true only for empty input, so an empty name does nothing.
		if (!input.toString().matches("")) {
			S.a(owner.context).a(input.toString());

			// Passes the stored dialog field, not the MaterialDialog parameter of onInput.
			owner.showAddToPlaylistDialogForSongs(activity, items, name, this.dialog, listener);
		}
	}
}
