/*
 * Registers its subscription with the manager and, on success, plays the song identified by the
 * stored id at wherever it now sits in the queue.
 */
package app.player;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class PlayAtTimeSubscriber implements SingleObserver<Boolean> {

    final PlayQueueManager manager;
    final long songId;

    PlayAtTimeSubscriber(PlayQueueManager manager, long songId) {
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
            // The index is looked up only after the Single succeeds, so it reflects the queue as
            // it is then; errors from the lookup or playAt are printed.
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
