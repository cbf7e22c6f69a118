/*
 * Wraps PlaylistSystemActivity.savePlaylistSongs for one activity as a Callable; call() returns
 * that method's result.
 */
package com.telvara.nplayer.ui.layouts.activity;

import java.util.concurrent.Callable;

public final class PlaylistSystemCallable implements Callable {

	private final PlaylistSystemActivity activity;

	public PlaylistSystemCallable(PlaylistSystemActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object call() {
		return PlaylistSystemActivity.savePlaylistSongs(this.activity);
	}
}
