package app.ui.adapter;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import app.player.PlaylistDatabase;

import com.telvara.nplayer.R;

/**
 * Overflow button of an app playlist row: shows the play / rename / delete popup for the row's
 * playlists index.
 */
class PlaylistItemMenu implements View.OnClickListener {
    final PlaylistAdapter adapter;
    final int position;

    PlaylistItemMenu(PlaylistAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popup = new PopupMenu(adapter.context, view);
        popup.setOnMenuItemClickListener(new PlaylistMenuClickListener4(this, PlaylistDatabase.getInstance(adapter.context)));
        popup.inflate(R.menu.popup_playlist);
        popup.show();
    }
}
