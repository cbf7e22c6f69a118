/*
 * Adds one song to the playlist at a fixed row of a playlist-picker adapter. It then reloads the
 * adapter's playlists from the database, closes its dialog, and reports the outcome twice: as a
 * toast and through the adapter's own alert.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.Toast;

import app.player.PlaylistDatabase;
import com.telvara.nplayer.R;

class AddToPlaylistClickListener2 implements View.OnClickListener {
    final int position;
    final PlaylistDialogAdapter3 adapter;

    AddToPlaylistClickListener2(PlaylistDialogAdapter3 playlistdialogadapter3, int i) {
        this.adapter = playlistdialogadapter3;
        position = i;

    }

    public void onClick(View view) {
        PlaylistDatabase playlistdatabase = PlaylistDatabase.getInstance(adapter.context);
        // The song id is narrowed from long to int for addSong, and a true result selects the
        // already-added message below.
        boolean alreadyExists = playlistdatabase.addSong((int) adapter.songId, adapter.playlists.get(position).getId());
        adapter.playlists = playlistdatabase.getPlaylists();
        adapter.notifyDataSetChanged();
        adapter.dialog.dismiss();
        String msg;
        if (alreadyExists)
            msg = String.format(adapter.context.getString(R.string.already_added_playlist_single), adapter.playlists.get(position).getName());
        else
            msg = String.format(adapter.context.getString(R.string.added_to_playlist_single), adapter.playlists.get(position).getName());

        Toast.makeText(adapter.context, msg, Toast.LENGTH_SHORT).show();
        adapter.showAddedAlert(msg, 3000);
    }
}
