/*
 * After a playlist is deleted, on the main thread, it drops the entry at the captured position
 * from the adapter's list and reports the removal to the RecyclerView.
 */
package app.ui.adapter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class DeletePlaylistObserver implements SingleObserver<Boolean> {
    final DeleteConfirmDialogListener parent;

    DeletePlaylistObserver(DeleteConfirmDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        parent.parent.parent.adapter.playlists.remove(parent.parent.parent.position);
        parent.parent.parent.adapter.notifyItemRemoved(parent.parent.parent.position);
        // Rows from the removed position onward are rebound so they pick up their new positions.
        // For example, deleting row 2 of 5 moves old rows 3 and 4 to 2 and 3.
        parent.parent.parent.adapter.notifyItemRangeChanged(parent.parent.parent.position, parent.parent.parent.adapter.getItemCount());
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
