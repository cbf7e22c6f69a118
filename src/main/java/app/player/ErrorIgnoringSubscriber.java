/*
 * Registers each subscription's Disposable in the manager's shared disposables container and then
 * drops both the result and any error without acting on them.
 */
package app.player;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class ErrorIgnoringSubscriber implements SingleObserver<Boolean> {

    final PlayQueueManager manager;

    ErrorIgnoringSubscriber(PlayQueueManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // This is the subscriber's only effect, so the subscription's lifetime is left to whatever
        // the manager does with that container.
        manager.disposables.add(d);
    }

    @Override
    public void onSuccess(Boolean success) {

    }

    @Override
    public void onError(Throwable e) {

    }
}
