/*
 * Acts on the queue playlist popup menu for the playlist at the parent listener's position. Play
 * starts the playlist only when it has songs, and otherwise shows a hint toast. Rename goes to the
 * adapter with the current name. Delete removes the playlist at once, on the calling thread, and
 * then reloads the adapter's list from the store.
 */
package app.ui.adapter;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

import app.player.MediaStorePlaylists;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;

class QueuePlaylistMenuListener implements PopupMenu.OnMenuItemClickListener {
    final PlaylistMenuClickListener parent;

    final MediaStorePlaylists playlistStore;

    QueuePlaylistMenuListener(PlaylistMenuClickListener parent, MediaStorePlaylists playlistStore) {
        this.parent = parent;
        this.playlistStore = playlistStore;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.popup_playlist_play: {

                // A song count of 0 shows the empty-playlist hint instead of starting playback.
                if (parent.adapter.playlists.get(parent.position).getSongCount() > 0) {
                    parent.adapter.playPlaylist(parent.position);
                } else {
                    Toast.makeText(parent.adapter.context, parent.adapter.context.getString(R.string.empty_play_list_songs_hint), Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.popup_playlist_rename:
                parent.adapter.renamePlaylist(playlistStore, parent.position, parent.adapter.playlists.get(parent.position).getName());
                break;
            case R.id.popup_playlist_delete:

                MediaStorePlaylists.deletePlaylist(AppController.getInstance(), parent.adapter.playlists.get(parent.position).getId());
                // The list is reloaded from the store after the delete, not edited in place.
                parent.adapter.setPlaylists(playlistStore.getPlaylists());

                break;
        }

        // Every item returns false, so the click is not reported as consumed.
        return false;
    }
}
