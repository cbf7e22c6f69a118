/*
 * Reacts to a Single<Boolean> by starting playback at the queue index of songId. Its subscription
 * is added to the player's disposables so it can be disposed with them. The emitted value is not
 * checked.
 */
package app.player;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class SilentSongStartObserver implements SingleObserver<Boolean> {
    final long songId;
    final PlayQueueManager player;

    SilentSongStartObserver(PlayQueueManager player, long songId) {
        this.player = player;
        this.songId = songId;
    }

    @Override
    public void onSubscribe(Disposable d) {
        player.disposables.add(d);
    }

    @Override
    public void onSuccess(Boolean success) {
        try {
            // Any exception from indexOfSong or playAt is printed instead of thrown.
            player.playAt(player.indexOfSong(songId), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {}
}
