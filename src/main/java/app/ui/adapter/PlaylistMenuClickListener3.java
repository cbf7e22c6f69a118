/*
 * Handles the overflow menu for one playlist row: play, rename or delete that playlist. It reaches
 * the adapter and row position through the parent click listener and uses the playlist store that
 * listener fetched.
 */
package app.ui.adapter;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import app.player.PlaylistDatabase;

import com.telvara.nplayer.R;

class PlaylistMenuClickListener3 implements PopupMenu.OnMenuItemClickListener {
    final QueueMenuClickListener parent;
    final PlaylistDatabase playlistStore;
 
    PlaylistMenuClickListener3 (QueueMenuClickListener parent, PlaylistDatabase playlistStore) {
        this.parent = parent;
        this.playlistStore = playlistStore;
    }
    
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.popup_playlist_play:
                parent.owner.playPlaylist(parent.position);
                break;
            case R.id.popup_playlist_rename:
                parent.owner.showRenameDialog(
                        playlistStore,
                        parent.position,
                        parent.owner.playlists.get(parent.position).getName()
                );
                break;
            
            case R.id.popup_playlist_delete:
                // Deletes by playlist id, then reloads the full list from the store and hands it
                // to the adapter, which redraws every row.
                playlistStore.deletePlaylist(parent.owner.playlists.get(parent.position).getId());
                parent.owner.setPlaylists(playlistStore.getPlaylists());
                break;
        }
        // Returns false for every item, handled or not.
        return false;
    }
}
