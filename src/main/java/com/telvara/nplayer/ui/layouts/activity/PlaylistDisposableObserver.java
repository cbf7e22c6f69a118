/*
 * Observer for a single Boolean result started from PlaylistActivity's selection mode. Only the
 * subscription is acted on, by adding its Disposable to the activity's disposables; the result and
 * any error are dropped.
 */
package com.telvara.nplayer.ui.layouts.activity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class PlaylistDisposableObserver implements SingleObserver<Boolean> {
    final PlaylistActivity.ActionModeCallback callback;

    PlaylistDisposableObserver(PlaylistActivity.ActionModeCallback actionModeCallback) {
        this.callback = actionModeCallback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.callback.getActivity().disposables.add(d);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
    }
}
