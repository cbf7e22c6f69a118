/*
 * Observer for a Boolean Single started from the playlist screen. It adds its subscription to the
 * activity's disposables, ignores the result and prints any error.
 */
package com.telvara.nplayer.ui.layouts.activity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

final class PlaylistSingleObserver implements SingleObserver<Boolean> {
    final PlaylistActivity activity;

    PlaylistSingleObserver(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // The Disposable goes into the activity's collection so the subscription can be disposed
        // together with the activity's others.
        activity.disposables.add(disposable);
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
