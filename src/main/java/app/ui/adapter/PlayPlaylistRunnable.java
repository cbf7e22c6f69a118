package app.ui.adapter;

import android.content.Intent;

/**
 * Broadcasts a request to play a playlist from the dialog list.
 */
class PlayPlaylistRunnable implements Runnable {
    final PlaylistDialogAdapter2 adapter;
    final int position;

    PlayPlaylistRunnable(PlaylistDialogAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        // Send broadcast to start playing playlist
        Intent i = new Intent();
        i.setAction("N_ACTION_PLAY_PLAYLIST_SYSTEM");
        i.putExtra("id", adapter.playlists.get(position).getId());
        // playListUpdated is always false here. pos 0 starts at the first song.
        i.putExtra("playListUpdated", false);
        i.putExtra("pos", 0);
        adapter.context.sendBroadcast(i);
    }
}
