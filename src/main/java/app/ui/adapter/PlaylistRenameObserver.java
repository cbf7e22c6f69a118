/*
 * After a rename completes, reloads the playlists from the listener's store into its adapter and
 * redraws every row. The Boolean value is ignored, and errors are only printed.
 */
package app.ui.adapter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class PlaylistRenameObserver implements SingleObserver<Boolean> {
    @Override
    public void onSubscribe(Disposable b) {
        //Do Nothing
    }

    @Override
    public void onSuccess(Boolean b) {
        // Runs on the main thread because the listener subscribes with observeOn(mainThread),
        // which the adapter update requires.
        clickListener.fragment.setPlaylists(clickListener.store.getPlaylists());
        clickListener.fragment.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    private final PlaylistRenameClickListener clickListener;

    PlaylistRenameObserver(PlaylistRenameClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
