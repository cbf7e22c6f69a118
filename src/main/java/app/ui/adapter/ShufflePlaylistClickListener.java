/*
 * Sends a play-playlist broadcast for the playlist in the expanded row, starting at a random song
 * index. Nothing is sent when no row is expanded or the playlist has no songs.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.telvara.nplayer.items.Playlist;

import java.util.Random;

/**
 * Shuffle button of the expanded app playlist row: plays that playlist from a random song.
 */
class ShufflePlaylistClickListener implements View.OnClickListener {
    final PlaylistAdapter adapter;

    ShufflePlaylistClickListener(PlaylistAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.expandedPosition == -1)
            return;
        Playlist playlist = adapter.playlists.get(adapter.expandedPosition);
        if (playlist.getSongCount() == 0)
            return;
        Intent intent = new Intent();
        intent.setAction("N_ACTION_PLAY_PLAYLIST");
        intent.putExtra("id", playlist.getId());
        intent.putExtra("playListUpdated", false);
        // nextInt needs a positive bound, so the empty-playlist check above keeps it from
        // throwing; with 5 songs the start position is one of 0 to 4.
        intent.putExtra("pos", new Random().nextInt((int) playlist.getSongCount()));
        intent.putExtra("type", 0);
        adapter.context.sendBroadcast(intent);
    }
}
