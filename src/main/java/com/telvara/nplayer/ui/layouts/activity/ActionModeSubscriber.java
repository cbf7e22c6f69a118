/*
 * A SingleObserver whose only action is to add its Disposable, on subscribe, to the disposables of
 * the activity reached through the callback; the success value and any error are ignored.
 */
package com.telvara.nplayer.ui.layouts.activity;

import io.reactivex.disposables.Disposable;

class ActionModeSubscriber implements io.reactivex.SingleObserver<Boolean> {
    final PlaylistActivity.ActionModeCallback callback;
    ActionModeSubscriber(PlaylistActivity.ActionModeCallback callback){
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        callback.getActivity().disposables.add(disposable);
    }

    @Override
    public void onSuccess(Boolean genreUriBooleanHashMap) {

    }

    @Override
    public void onError(Throwable e) {

    }
}
