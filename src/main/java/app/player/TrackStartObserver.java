/*
 * Reacts to a Single<Boolean> by playing the queue entry whose id is songId. It registers its
 * Disposable with the player so it is cleaned up with the rest, and it prints errors.
 */
package app.player;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class TrackStartObserver implements SingleObserver<Boolean> {
    final long songId;
    final PlayQueueManager player;

    TrackStartObserver(PlayQueueManager player, long songId) {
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
            // The Boolean is ignored; any exception from indexOfSong or playAt is printed.
            player.playAt(player.indexOfSong(songId), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
