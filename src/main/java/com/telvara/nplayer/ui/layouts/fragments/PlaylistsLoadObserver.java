/*
 * Receives the outcome of CreatePlaylistInputCallback's Single. On success it restarts loader 142
 * through PlaylistFragment2's home activity, with that fragment as the callbacks. Errors are only
 * printed, and the subscription is added to the fragment's disposables.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class PlaylistsLoadObserver implements SingleObserver<Boolean> {
 final CreatePlaylistInputCallback owner;
 PlaylistsLoadObserver(CreatePlaylistInputCallback o) {
  owner = o;
 }

 @Override public void onSuccess(Boolean t) {
  owner.fragment.getNHomeActivity().getSupportLoaderManager()
          .restartLoader(142,
                  null, owner.fragment).forceLoad();
 }

 @Override public void onError(Throwable e) {
  e.printStackTrace();
 }

 @Override public void onSubscribe(Disposable disposable) {
  owner.fragment.disposables.add(disposable);
 }
}
