/*
 * Opens a popup_queue_playlist menu anchored on the tapped button, with this object as its item
 * listener, then acts on the playlist at the stored position of the adapter's list.
 */
package app.ui.adapter;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import app.player.MediaStorePlaylists;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;

/**
 * Row menu of the media store playlist dialog for one song: play, rename and delete.
 */
class PlaylistDialogMenuListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    final PlaylistDialogAdapter adapter;
    final int position;

    PlaylistDialogMenuListener(PlaylistDialogAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popup = new PopupMenu(adapter.context, view);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.popup_queue_playlist);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        MediaStorePlaylists playlistStore = MediaStorePlaylists.getInstance(adapter.context);
        switch (item.getItemId()) {
            case R.id.popup_playlist_play:
                // An empty playlist only shows a hint toast instead of being handed to
                // onPlaylistClicked.
                if (adapter.playlists.get(position).getSongCount() > 0) {
                    adapter.onPlaylistClicked(position);
                } else {
                    Toast.makeText(adapter.context, adapter.context.getString(R.string.empty_play_list_songs_hint), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.popup_playlist_rename:
                adapter.showRenameDialog(playlistStore, position, adapter.playlists.get(position).getName());
                break;
            case R.id.popup_playlist_delete:
                // Deleting changes the store, so the list is reloaded right after; rows may then
                // shift, and this listener's position still refers to the list from before the
                // delete.
                MediaStorePlaylists.deletePlaylist(AppController.getInstance(), adapter.playlists.get(position).getId());
                adapter.setPlaylists(playlistStore.getPlaylists());
                break;
        }
        // False is returned for every item, handled or not.
        return false;
    }
}
