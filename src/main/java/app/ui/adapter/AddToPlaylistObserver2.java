/*
 * Receives the result of the add-to-playlist work started by the click listener; success needs no
 * action, and an error is only printed.
 */
package app.ui.adapter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class AddToPlaylistObserver2 implements SingleObserver<Boolean> {
    final AddToPlaylistClickListener3 owner;
    
    AddToPlaylistObserver2 (AddToPlaylistClickListener3 owner) { this.owner = owner; }
    
    @Override
    public void onSubscribe(Disposable d) {
    }
    
    @Override
    public void onSuccess(Boolean aBoolean) {
    
    }
    
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
