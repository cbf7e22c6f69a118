/*
 * Sends a broadcast asking to play the PlaylistDialogAdapter3 playlist at the stored position,
 * identified by its id, always with pos 0, type 0 and the updated flag false.
 */
package app.ui.adapter;

import android.content.Intent;

class PlayPlaylistRunnable2 implements Runnable {
    final PlaylistDialogAdapter3 owner;
    final int position;

    PlayPlaylistRunnable2(PlaylistDialogAdapter3 dialogAdapter3, int paramInt) {
        this.owner = dialogAdapter3;
        this.position = paramInt;
    }

    @Override
    public void run()
    {
        Intent playPlaylist = new Intent();
        playPlaylist.setAction("N_ACTION_PLAY_PLAYLIST");
        // The position is looked up when run() executes, not when the runnable is created, so the
        // list must still hold that index then.
        playPlaylist.putExtra("id",owner.playlists.get(position).getId());
        playPlaylist.putExtra("playListUpdated", false);
        playPlaylist.putExtra("pos", 0);
        playPlaylist.putExtra("type",0);
        owner.context.sendBroadcast(playPlaylist);

    }
}
