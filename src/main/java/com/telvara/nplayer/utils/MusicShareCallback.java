package com.telvara.nplayer.utils;

import android.content.DialogInterface;

import com.telvara.nplayer.R;
import com.telvara.nplayer.items.Music;

import java.util.ArrayList;

/**
 * Share sheet of a song list: shares the song's file or a "currently listening to" text.
 */
class MusicShareCallback implements DialogInterface.OnClickListener {

	PlaylistMenuHelper owner;
	ArrayList<Music> items;
	int position;

	MusicShareCallback(PlaylistMenuHelper owner, ArrayList<Music> items, int position){
		this.owner = owner;
		this.items = items;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The sheet passes the chosen item's id as which.
		switch (which) {
			case R.id.share_file:
				owner.shareMusicFile(items, position);
				break;
			case R.id.share_text:
				owner.shareNowPlayingWithSubject(items, position);
				break;
		}
	}
}
