/*
 * Receives the result of handing a reordered queue to the activity and, on success or error,
 * schedules the adapter's delayed refresh; an error is also printed.
 */
package app.ui.adapter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class ReorderObserver implements SingleObserver<Boolean> {
    final PlayQueueAdapter adapter;
    
    ReorderObserver (PlayQueueAdapter adapter) { this.adapter = adapter; }
    
    @Override
    public void onSubscribe(Disposable d) {}
    
    @Override
    public void onSuccess(Boolean aBoolean) {
        adapter.scheduleRefresh();
    }
    
    @Override
    public void onError(Throwable e) {
        adapter.scheduleRefresh();
        e.printStackTrace();
    }
}
