package app.ui.adapter;

import android.content.Intent;

/**
 * Broadcasts a request to play a media store playlist from its first song.
 */
class PlaylistClickTask implements Runnable {
    final PlaylistDialogAdapter adapter;
    final int position;

    PlaylistClickTask(PlaylistDialogAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        Intent i = new Intent();
        i.setAction("N_ACTION_PLAY_PLAYLIST_SYSTEM");
        i.putExtra("id", adapter.playlists.get(position).getId());
        i.putExtra("playListUpdated", false);
        i.putExtra("pos", 0);
        adapter.context.sendBroadcast(i);
    }
}
