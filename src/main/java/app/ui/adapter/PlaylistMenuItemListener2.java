/*
 * Acts on a choice from one playlist row's popup menu, reaching the adapter and the row index
 * through the click listener that built the menu.
 */
package app.ui.adapter;

import android.view.MenuItem;

import com.telvara.nplayer.R;
import app.player.PlaylistDatabase;

class PlaylistMenuItemListener2 implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener {
    final PlaylistPopupClickListener popupListener;
    final PlaylistDatabase playlistStore;

    PlaylistMenuItemListener2(PlaylistPopupClickListener playlistpopupclicklistener, PlaylistDatabase playlistdatabase) {
        this.popupListener = playlistpopupclicklistener;
        playlistStore = playlistdatabase;

    }

    public boolean onMenuItemClick(MenuItem menuitem) {
        switch (menuitem.getItemId()) {
            case R.id.popup_playlist_rename:
                popupListener.parent.showRenameDialog(
                        playlistStore, popupListener.position, popupListener.parent.playlists.get(popupListener.position).getName());
                return false;
            case R.id.popup_playlist_play:
                popupListener.parent.playPlaylist(popupListener.position);
                return false;
            case R.id.popup_playlist_delete:
                // Deletion goes by the playlist id. The adapter's list is then reloaded from the
                // store so that later positions match what the store holds.
                playlistStore.deletePlaylist(popupListener.parent.playlists.get(popupListener.position).getId());
                popupListener.parent.setPlaylists(playlistStore.getPlaylists());
                return false;
        }
        // Every branch, unknown ids included, reports the click as not consumed.
        return false;
    }
}
