/*
 * Handles the name typed into PlaylistFragment's new-playlist dialog. A blank name reopens the
 * dialog with an error toast. Any other name is saved through the fragment's playlistStore on the
 * io scheduler. PlaylistSaveObserver then restarts the playlist loader on the main thread.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telvara.nplayer.R;

import io.reactivex.Single;

class NewPlaylistInputCallback implements MaterialDialog.InputCallback {

 final PlaylistFragment fragment;

 NewPlaylistInputCallback(PlaylistFragment f) {
  fragment = f;
 }

 /**
  * Runs on the io thread. The returned false is only the Single's success value;
  * PlaylistSaveObserver ignores it.
  */
 public static Boolean submitPlaylistName(NewPlaylistInputCallback owner, String name) {
  owner.fragment.playlistStore.createPlaylist(name.toString());
  return false;
 }

 @Override public void onInput(MaterialDialog dialog,
                         final CharSequence input) {
  final String inStr = input.toString();
  // Trimming means a name of only spaces is rejected the same way as an empty one.
  if (inStr.trim().matches("")) {
   fragment.showNewPlaylistDialog();
   Toast.makeText(fragment.context,
           fragment.getHostActivity().getString(R.string
                   .empty_playlist_err), Toast.LENGTH_SHORT)
           .show();
  } else try {
   // An exception from createPlaylist inside the callable reaches PlaylistSaveObserver.onError
   // rather than the catch below.
   Single.fromCallable(() ->
            submitPlaylistName(NewPlaylistInputCallback.this, inStr))
           .subscribeOn(io.reactivex.schedulers.Schedulers.io())
           .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
           .subscribe(new PlaylistSaveObserver(NewPlaylistInputCallback.this));
  } catch (Exception e) {
   e.printStackTrace();
  }
 }
}
