/*
 * Asks for a picker playlist to be played by sending the N_ACTION_PLAY_PLAYLIST broadcast with the
 * playlist id and fixed extras.
 */
package app.ui.adapter;

import android.content.Intent;


class PlayPlaylistRunnable3 implements Runnable {
    final PlaylistPicker picker;
    final int position;

    PlayPlaylistRunnable3(PlaylistPicker PlaylistPicker, int i) {
        this.picker = PlaylistPicker;
        this.position = i;
    }

    public void run() {
        Intent intent = new Intent();
        intent.setAction("N_ACTION_PLAY_PLAYLIST");
        // The playlist is looked up when run() executes, not when the runnable is created.
        intent.putExtra("id", this.picker.playlists.get(this.position).getId());
        intent.putExtra("playListUpdated", false);
        // pos, type and playListUpdated are always sent as 0, 0 and false.
        intent.putExtra("pos", 0);
        intent.putExtra("type", 0);
        this.picker.context.sendBroadcast(intent);
    }
}
