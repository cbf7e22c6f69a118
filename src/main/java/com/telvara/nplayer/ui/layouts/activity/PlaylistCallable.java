/*
 * Wraps PlaylistActivity.savePlaylistOrder for one activity as a Callable; call() returns that
 * method's result.
 */
package com.telvara.nplayer.ui.layouts.activity;

import java.util.concurrent.Callable;

public final class PlaylistCallable implements Callable {

	private final PlaylistActivity activity;

	public PlaylistCallable(PlaylistActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object call() {
		return PlaylistActivity.savePlaylistOrder(this.activity);
	}
}
