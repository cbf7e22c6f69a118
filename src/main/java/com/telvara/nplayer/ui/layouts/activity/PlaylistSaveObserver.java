/*
 * Observes a single Boolean result for the system playlist's action mode. On success it flags the
 * system playlist for refresh, sets shuffleActive, refreshes visibility and closes the action
 * mode.
 */
package com.telvara.nplayer.ui.layouts.activity;

import app.player.AppPreferences;

import com.telvara.nplayer.app.AppController;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class PlaylistSaveObserver implements SingleObserver<Boolean> {
    private final PlaylistSystemActivity.ActionModeCallback callback;
    private final android.support.v7.view.ActionMode actionMode;

    PlaylistSaveObserver(final PlaylistSystemActivity.ActionModeCallback callback, final android.support.v7.view.ActionMode actionMode) {
        this.callback = callback;
        this.actionMode = actionMode;
    }

    @Override
    public void onSuccess(Boolean value) {
        // The Boolean is not inspected; a successful result of true or false takes this path.
        new AppPreferences(AppController.getInstance()).playListSystemShouldRefresh(true);
        // PlayPlaylistRunnable sends this flag as "playListUpdated" on the next play request and
        // then clears it.
        callback.activity.shuffleActive = true;
        callback.activity.refreshVisibility();
        actionMode.finish();
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only printed, and the action mode stays open.
        e.printStackTrace();
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Registering the subscription lets the activity dispose of it along with its other
        // disposables.
        callback.activity.disposables.add(d);
    }
}
