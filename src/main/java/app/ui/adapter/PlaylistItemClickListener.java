/*
 * Wraps the adapter's single songId in a list for MediaStorePlaylists.addSongs, reloads the
 * playlists, dismisses the dialog, and reports the playlist's name by toast and by alert.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.Toast;

import app.player.MediaStorePlaylists;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;

import java.util.ArrayList;

/**
 * Adds the dialog's one song to the media store playlist at position, then closes the dialog.
 */
class PlaylistItemClickListener implements View.OnClickListener {
    final PlaylistDialogAdapter adapter;
    final int position;

    PlaylistItemClickListener(PlaylistDialogAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ArrayList<Long> songIds = new ArrayList<>();
        songIds.add(adapter.songId);
        MediaStorePlaylists.addSongs(AppController.getInstance(), adapter.playlists.get(position).getId(), songIds);
        adapter.setPlaylists(MediaStorePlaylists.getInstance(adapter.context).getPlaylists());
        adapter.dialog.dismiss();

        // The name is read after the reload, so it comes from the refreshed list at the same
        // index; the same message goes to a toast and to a 3000 ms alert.
        String msg = String.format(adapter.context.getString(R.string.added_to_playlist_single), adapter.playlists.get(position).getName());
        Toast.makeText(adapter.context, msg, Toast.LENGTH_SHORT).show();
        adapter.showAlert(msg, 3000);
    }
}
