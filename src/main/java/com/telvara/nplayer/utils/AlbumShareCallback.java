package com.telvara.nplayer.utils;

import android.content.DialogInterface;

import com.telvara.nplayer.R;
import com.telvara.nplayer.items.MusicForAlbum;

import java.util.ArrayList;

/**
 * Share sheet of an album song list: shares the song's file or a "currently listening to" text.
 */
class AlbumShareCallback implements DialogInterface.OnClickListener {

	PlaylistMenuHelper owner;
	ArrayList<MusicForAlbum> items;
	int position;

	AlbumShareCallback(PlaylistMenuHelper owner, ArrayList<MusicForAlbum> items, int position){
		this.owner = owner;
		this.items = items;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The sheet passes the chosen item's id as which.
		switch (which) {
			case R.id.share_file:
				owner.shareAlbumFile(items, position);
				break;
			case R.id.share_text:
				owner.shareNowPlayingAlbum(items, position);
				break;
		}
	}
}
