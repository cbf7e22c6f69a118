/*
 * Registers its subscription with the manager's disposables and ignores a successful result; an
 * error only has its stack trace printed.
 */
package app.player;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class ErrorReportingSubscriber implements SingleObserver<Boolean> {

    final PlayQueueManager manager;

    ErrorReportingSubscriber(PlayQueueManager manager) {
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
        // Printing is the whole error path; nothing is retried or rethrown.
        e.printStackTrace();
    }
}
