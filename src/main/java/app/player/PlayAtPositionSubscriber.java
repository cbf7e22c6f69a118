/*
 * Waits for a Boolean Single, then plays the queue position captured in the constructor; the
 * subscription goes into the manager's disposables container.
 */
package app.player;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class PlayAtPositionSubscriber implements SingleObserver<Boolean> {

    final PlayQueueManager manager;
    final int position;

    PlayAtPositionSubscriber(PlayQueueManager manager, int position) {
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
            // Runs whatever the Boolean value is; the stored position is not rechecked against the
            // queue, and a throw from playAt is printed instead of reaching RxJava.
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
