/*
 * Receives the result of the background playlist rename: on success it reloads playlists into the
 * dialog adapter and redraws all rows; errors are only printed.
 */
package app.ui.adapter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class PlaylistCreateObserver implements SingleObserver<Boolean> {
    final RenamePlaylistClickListener owner;

    PlaylistCreateObserver(RenamePlaylistClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(Boolean finished) {

        // The Boolean value is ignored; success alone triggers the reload.
        owner.fragment.setPlaylists(owner.playlist.getPlaylists());
        owner.fragment.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
    e.printStackTrace();
    }
}
