package com.telvara.nplayer.utils;

import android.content.DialogInterface;

import com.telvara.nplayer.R;
import com.telvara.nplayer.items.MusicFolder;

/**
 * Share sheet of a folder song: shares the song's file or a "currently listening to" text.
 */
class FolderShareCallback implements DialogInterface.OnClickListener {

	PlaylistMenuHelper owner;
	MusicFolder item;

	FolderShareCallback(PlaylistMenuHelper owner, MusicFolder item){
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The sheet passes the chosen item's id as which.
		switch (which) {
			case R.id.share_file:
				owner.shareFolderSongFile(item);
				break;
			case R.id.share_text:
				owner.shareNowPlayingFolder(item);
				break;
		}
	}
}
