/*
 * On success of a Boolean Single, finds the stored song id in the manager's queue and plays that
 * index; the subscription is added to the manager's disposables.
 */
package app.player;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class PlayByIdSubscriber implements SingleObserver<Boolean> {

    final PlayQueueManager manager;
    final long songId;

    PlayByIdSubscriber(PlayQueueManager manager, long songId) {
        this.manager = manager;
        this.songId = songId;
    }

    @Override
    public void onSubscribe(Disposable d) {
        manager.disposables.add(d);
    }

    @Override
    public void onSuccess(Boolean songAdded) {

        try {
            // indexOfSong runs at success time rather than at construction, so insertions made by
            // the upstream work are counted; any exception is printed.
            manager.playAt(manager.indexOfSong(songId), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
