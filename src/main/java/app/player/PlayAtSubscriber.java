/*
 * Registers its subscription with the manager, and on success plays the fixed queue position
 * stored at construction, printing any failure.
 */
package app.player;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class PlayAtSubscriber implements SingleObserver<Boolean> {

    final PlayQueueManager manager;
    final int position;

    PlayAtSubscriber(PlayQueueManager manager, int position) {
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
            // The success value is ignored, and exceptions from playAt are caught here so they
            // never reach this observer's onError.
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
