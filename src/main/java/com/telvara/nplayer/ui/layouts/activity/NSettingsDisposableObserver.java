/*
 * SingleObserver for the settings fragment: on subscribe it adds its Disposable to
 * NSettingsActivity's static disposables, and it ignores the result and any error.
 */
package com.telvara.nplayer.ui.layouts.activity;

import io.reactivex.disposables.Disposable;

class NSettingsDisposableObserver implements io.reactivex.SingleObserver<Boolean> {
    final NSettingsActivity.BPreferenceFragment fragment;
    NSettingsDisposableObserver(NSettingsActivity.BPreferenceFragment fragment){
        this.fragment = fragment;

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onSubscribe(Disposable disposable) {
        NSettingsActivity.disposables.add(disposable);
    }

    @Override
    public void onSuccess(Boolean aBoolean) {

    }
}
