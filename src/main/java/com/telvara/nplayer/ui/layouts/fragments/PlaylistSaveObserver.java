/*
 * Receives the outcome of NewPlaylistInputCallback's save. On success it restarts
 * PlaylistFragment's loader 12 so the new playlist appears. Errors are only printed, and the
 * subscription is added to the fragment's disposables so onDestroy can dispose it.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class PlaylistSaveObserver implements SingleObserver<Boolean> {

 final NewPlaylistInputCallback owner;

 PlaylistSaveObserver(NewPlaylistInputCallback o) {
  owner = o;
 }

 @Override public void onSuccess(Boolean t) {
  // forceLoad makes the restarted loader start loading at once.
  owner.fragment.getHostActivity().getSupportLoaderManager()
          .restartLoader(12,
                  null, owner.fragment).forceLoad();

 }

 @Override public void onError(Throwable e) {
  e.printStackTrace();
 }

 @Override public void onSubscribe(Disposable disposable) {
  owner.fragment.disposables.add(disposable);
 }
}
