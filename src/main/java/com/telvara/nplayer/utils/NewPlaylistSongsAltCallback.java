package com.telvara.nplayer.utils;

import android.app.Activity;

import app.player.MediaStorePlaylists;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

/**
 * Takes the typed name, creates that media store playlist and then reopens the phone-playlist
 * dialog for the stored songs.
 */
class NewPlaylistSongsAltCallback implements com.afollestad.materialdialogs.MaterialDialog.InputCallback {

	PlaylistMenuHelper owner;
	Activity activity;
	ArrayList items;
	String name;
	com.afollestad.materialcab.MaterialCab dialog;
	android.support.v7.view.ActionMode listener;

	NewPlaylistSongsAltCallback(PlaylistMenuHelper owner, Activity activity, ArrayList items, String name, com.afollestad.materialcab.MaterialCab dialog, android.support.v7.view.ActionMode listener){
		this.owner = owner;
		this.activity = activity;
		this.items = items;
		this.name = name;
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onInput(MaterialDialog dialog, CharSequence input) {
		if (!input.toString().matches("")) {
			MediaStorePlaylists.getOrCreatePlaylist(owner.context, input.toString());

			owner.showSystemPlaylistDialogForSongs(activity, items, name, this.dialog, listener);
		}
	}
}
