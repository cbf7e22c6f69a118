package app.player;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class RefreshSubscriber implements SingleObserver<Boolean> {

    final PlayQueueManager manager;

    RefreshSubscriber(PlayQueueManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSubscribe(Disposable d) {
        manager.disposables.add(d);
    }

    /**
     * The queue is reloaded first, so the service's queue listeners, notification and widgets read
     * the updated queue. The stored song is loaded only when the stored queue was restored, so a
     * song played before that keeps playing.
     */
    @Override
    public void onSuccess(Boolean success) {
        if (success) {
            manager.playCurrentSong();
        }
        manager.service.playQueueChanged();
        manager.service.updateNotificationPlayer();
        manager.service.updateWidgetsList();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
