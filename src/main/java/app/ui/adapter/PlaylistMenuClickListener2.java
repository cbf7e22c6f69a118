/*
 * Opens the playlist popup menu on the clicked view, using the adapter's context. Item choices go
 * to a PlaylistMenuItemListener, which reads the adapter and the row position back through this
 * object.
 */
package app.ui.adapter;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.telvara.nplayer.R;

class PlaylistMenuClickListener2 implements View.OnClickListener {
    final PlaylistAdapter2 adapter;
    final int position;

    PlaylistMenuClickListener2(PlaylistAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popup = new PopupMenu(adapter.context, view);

        popup.setOnMenuItemClickListener(new PlaylistMenuItemListener(this));

        popup.inflate(R.menu.popup_playlist);

        // show on the anchor view
        popup.show();
    }
}
