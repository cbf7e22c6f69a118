/*
 * Reacts to a Single<Boolean> by starting playback at the queue index of songId, whatever the
 * emitted value. It adds its subscription to the player's disposables and prints the stack trace
 * of an error.
 */
package app.player;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class SongStartObserver implements SingleObserver<Boolean> {
    final long songId;
    final PlayQueueManager player;

    SongStartObserver(PlayQueueManager player, long songId) {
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
            // Exceptions from the index lookup or playAt are caught and printed.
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
