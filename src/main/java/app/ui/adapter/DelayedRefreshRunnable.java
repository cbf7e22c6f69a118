/*
 * Runnable holding a PlaylistAdapter and a row position. The adapter's playlists list is read only
 * when it runs, so the position must still index that list then, and the broadcast carries that
 * playlist's id.
 */
package app.ui.adapter;

import android.content.Intent;

/**
 * Broadcasts a request to play an app playlist from its first song.
 */
class DelayedRefreshRunnable implements Runnable {
    final PlaylistAdapter adapter;
    final int position;

    DelayedRefreshRunnable(PlaylistAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setAction("N_ACTION_PLAY_PLAYLIST");
        intent.putExtra("id", adapter.playlists.get(position).getId());
        intent.putExtra("playListUpdated", false);
        intent.putExtra("pos", 0);
        intent.putExtra("type", 0);
        adapter.context.sendBroadcast(intent);
    }
}
