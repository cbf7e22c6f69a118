/*
 * Opens a popup menu of play-queue actions anchored on the clicked view, for the queue row at the
 * position fixed when the listener was created.
 */
package app.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.telvara.nplayer.R;

class PlayQueueClickListener implements View.OnClickListener {
    final PlayQueueAdapter owner;
    final int position;

    PlayQueueClickListener(PlayQueueAdapter paramPlayQueueAdapter, int paramInt) {
        this.owner = paramPlayQueueAdapter;
        this.position = paramInt;
    }

    @Override
    public void onClick(View paramView) {
        PopupMenu popup = new PopupMenu(this.owner.activity, paramView);
        // A new, empty Intent is made on every click and handed to PopupMenuItemListener, which
        // passes it to PlaylistMenuHelper for items it does not handle itself.
        Intent intent = new Intent();
        popup.setOnMenuItemClickListener(new PopupMenuItemListener(this, intent));
        popup.inflate(R.menu.popup_play_queue);
        popup.show();
    }
}
