/*
 * Adds each subscription's Disposable to the manager's shared container; success is ignored and a
 * failure is only printed as a stack trace.
 */
package app.player;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class LoggingSubscriber implements SingleObserver<Boolean> {

    final PlayQueueManager manager;

    LoggingSubscriber(PlayQueueManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.manager.disposables.add(d);
    }

    @Override
    public void onSuccess(Boolean success) {

    }

    @Override
    public void onError(Throwable e) {
        // No state changes on error, so the manager keeps whatever queue it had.
        e.printStackTrace();
    }
}
