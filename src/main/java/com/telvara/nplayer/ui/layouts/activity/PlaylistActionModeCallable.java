/*
 * Wraps the static removeSelectedSongs call for one action-mode callback as a Callable that
 * returns that call's result.
 */
package com.telvara.nplayer.ui.layouts.activity;

import java.util.concurrent.Callable;

public final class PlaylistActionModeCallable implements Callable {

	private final PlaylistActivity.ActionModeCallback callback;

	public PlaylistActionModeCallable(PlaylistActivity.ActionModeCallback callback) {
		this.callback = callback;
	}

	@Override
	public final Object call() {
		return PlaylistActivity.ActionModeCallback.removeSelectedSongs(this.callback);
	}
}
