/*
 * Receives the outcome of a play-queue load for PlayQueueAdapter. Both success and error schedule
 * a refresh, and a success that leaves the track list empty also finishes the activity. The
 * Boolean value and the subscription handle are ignored.
 */
package app.ui.adapter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class QueueLoadObserver implements SingleObserver<Boolean> {
    final PlayQueueAdapter owner;

    QueueLoadObserver(PlayQueueAdapter paramPlayQueueAdapter) {
        this.owner = paramPlayQueueAdapter;
    }

    @Override
    public void onError(Throwable paramThrowable) {
        this.owner.scheduleRefresh();
        paramThrowable.printStackTrace();
    }

    @Override
    public void onSubscribe(Disposable paramDisposable) {
    }

    @Override
    public void onSuccess(Boolean paramBoolean) {
        if (this.owner.tracks.size() == 0) {
            this.owner.activity.finish();
        }
        this.owner.scheduleRefresh();
    }
}
