/*
 * Starts a system playlist by broadcast once a background Single completes. The subscription is
 * added to the activity's disposables. On success, the Boolean is ignored, and the activity's
 * playlistId, pendingRemoveCount and shuffleActive go into the intent. shuffleActive is cleared
 * afterwards, so a true value is sent once.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class PlaylistPlayObserver implements SingleObserver<Boolean> {
    final PlaylistSystemActivity activity;

    PlaylistPlayObserver(PlaylistSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        activity.disposables.add(disposable);
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        try {
            Intent intent = new Intent();
            intent.setAction("N_ACTION_PLAY_PLAYLIST_SYSTEM");
            intent.putExtra("id", activity.playlistId);
            intent.putExtra("pos", activity.pendingRemoveCount);
            intent.putExtra("playListUpdated", activity.shuffleActive);
            activity.sendBroadcast(intent);
            activity.shuffleActive = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
    }
}
