/*
 * Receives the Boolean result of a background job tied to a RenamePlaylistClickListener2. On
 * success it asks the fragment reached through that owner's adapter to reload its playlists.
 * Errors are only printed, and the subscription handle is not kept.
 */
package app.ui.adapter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class FolderRefreshObserver implements SingleObserver<Boolean> {
    @Override
    public void onSubscribe(Disposable b) {
        //Do Nothing
    }

    @Override
    public void onSuccess(Boolean b) {
        owner.adapter.fragment.reloadPlaylists();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    private final RenamePlaylistClickListener2 owner;

    FolderRefreshObserver(RenamePlaylistClickListener2 renamePlaylistClickListener2) {
        this.owner = renamePlaylistClickListener2;
    }
}
