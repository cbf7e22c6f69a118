/*
 * When run, broadcasts the play-playlist action with the id of the playlist at the captured
 * position, playListUpdated set to false and pos set to 0. Playback is left to whatever receives
 * that broadcast.
 */
package app.ui.adapter;

import android.content.Intent;

class PlaylistPlayRunnable implements Runnable {
    private final PlaylistAdapter2 adapter;
    final int position;

    PlaylistPlayRunnable(PlaylistAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setAction("N_ACTION_PLAY_PLAYLIST_SYSTEM");
        // The playlist is looked up when the runnable runs, so the list must still hold an entry
        // at this position at that time.
        intent.putExtra("id", adapter.playlists.get(position).getId());
        intent.putExtra("playListUpdated", false);
        intent.putExtra("pos", 0);
        adapter.context.sendBroadcast(intent);

    }
}
