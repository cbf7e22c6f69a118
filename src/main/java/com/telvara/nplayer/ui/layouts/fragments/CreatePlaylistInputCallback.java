/*
 * Handles the name typed into PlaylistFragment2's create-playlist dialog. A blank name reopens the
 * dialog and shows an error toast. Any other name is wrapped in a CharSequenceCallable and run as
 * a Single on the io scheduler, and PlaylistsLoadObserver receives the result on the main thread.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;

import app.player.MediaStorePlaylists;

import io.reactivex.Single;

class CreatePlaylistInputCallback implements MaterialDialog.InputCallback {

 final PlaylistFragment2 fragment;
 CreatePlaylistInputCallback(PlaylistFragment2 f) {
  fragment = f;
 }

 /**
  * Always returns true; the value is only a success item and carries no information about whether
  * a new playlist was created.
  */
 static Boolean createPlaylist(CharSequence input) {
  MediaStorePlaylists.getOrCreatePlaylist(AppController.getInstance(), input.toString());
  return true;
 }

 @Override public void onInput(MaterialDialog dialog, CharSequence input) {
  // The name is trimmed first, so input made only of spaces also counts as empty; matches("") is
  // true only for the empty string.
  if (input.toString().trim().matches("")) {
   fragment.showCreatePlaylistDialog();
   Toast.makeText(fragment.context,
           fragment.getNHomeActivity().getString(R.string.empty_playlist_err), Toast.LENGTH_SHORT).show();
  } else try {
   // If the callable throws, the exception goes to PlaylistsLoadObserver.onError, not to the catch
   // below.
   Single.fromCallable(new CharSequenceCallable(input))
           .subscribeOn(io.reactivex.schedulers.Schedulers.io())
           .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
           .subscribe(new PlaylistsLoadObserver(CreatePlaylistInputCallback.this));
  } catch (Exception e) {
   e.printStackTrace();
  }
 }
}
