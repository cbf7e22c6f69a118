/*
 * Registers its subscription in the manager's disposables and only prints the stack trace of an
 * error; a success value is discarded.
 */
package app.player;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class StackTraceSubscriber implements SingleObserver<Boolean> {

    final PlayQueueManager manager;

    StackTraceSubscriber(PlayQueueManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSubscribe(Disposable d) {
        manager.disposables.add(d);
    }

    @Override
    public void onSuccess(Boolean success) {

    }

    @Override
    public void onError(Throwable e) {
        // Printing is the only reaction; the manager's queue is left untouched.
        e.printStackTrace();
    }
}
