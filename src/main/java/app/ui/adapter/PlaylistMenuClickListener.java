/*
 * Shows the queue playlist popup menu, anchored to the tapped view, for the playlist at the stored
 * position. It gets the MediaStorePlaylists instance before the menu opens and hands it, together
 * with itself, to QueuePlaylistMenuListener, which acts on the chosen item.
 */
package app.ui.adapter;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import app.player.MediaStorePlaylists;
import com.telvara.nplayer.R;

class PlaylistMenuClickListener implements View.OnClickListener {

    final PlaylistDialogAdapter2 adapter;
    final int position;

    PlaylistMenuClickListener(PlaylistDialogAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        final MediaStorePlaylists playlistStore = MediaStorePlaylists.getInstance(adapter.context);
        PopupMenu popup = new PopupMenu(adapter.context, view);
        popup.setOnMenuItemClickListener(new QueuePlaylistMenuListener(this, playlistStore));
        popup.inflate(R.menu.popup_queue_playlist);
        popup.show();
    }
}
