/*
 * Receives the result of the background add-to-playlist work. On success, on the main thread, it
 * swaps in a fresh playlist list read from MediaStorePlaylists and redraws every row. Errors only
 * print a stack trace.
 */
package app.ui.adapter;

import app.player.MediaStorePlaylists;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class AddToPlaylistObserver implements SingleObserver<Boolean> {
    final AddToPlaylistClickListener parent;

    AddToPlaylistObserver(AddToPlaylistClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        MediaStorePlaylists playlistStore = MediaStorePlaylists.getInstance(parent.adapter.context);
        parent.adapter.playlists = playlistStore.getPlaylists();
        parent.adapter.notifyDataSetChanged();
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
