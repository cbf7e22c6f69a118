/*
 * After its Boolean Single succeeds, starts playback at the queue position fixed at construction;
 * the subscription is registered with the manager's disposables.
 */
package app.player;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class PlayAtIndexSubscriber implements SingleObserver<Boolean> {

    final PlayQueueManager manager;
    final int position;

    PlayAtIndexSubscriber(PlayQueueManager manager, int position) {
        this.manager = manager;
        this.position = position;
    }

    @Override
    public void onSubscribe(Disposable d) {
        manager.disposables.add(d);
    }

    @Override
    public void onSuccess(Boolean songAdded) {

        try {
            // The position is used as given and the Boolean result is not checked, so playback is
            // attempted even when it is false; any exception from playAt is caught and printed.
            manager.playAt(position, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
