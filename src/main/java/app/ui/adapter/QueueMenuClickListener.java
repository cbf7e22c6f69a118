/*
 * Opens a popup menu anchored to the tapped overflow button of one playlist row. Its item clicks
 * go to a handler that shares this listener's picker, position and the playlist store fetched
 * here.
 */
package app.ui.adapter;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import app.player.PlaylistDatabase;

import com.telvara.nplayer.R;

class QueueMenuClickListener implements View.OnClickListener {
    final PlaylistPicker owner;
    final int position;
    
    QueueMenuClickListener (PlaylistPicker owner, int position) {
        this.owner = owner;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        PlaylistDatabase playlistStore = PlaylistDatabase.getInstance(owner.context);
        PopupMenu popup = new PopupMenu(
                owner.context, v
        );
        popup.setOnMenuItemClickListener(new PlaylistMenuClickListener3(this, playlistStore));
        
        popup.inflate(R.menu.popup_queue_playlist);
        popup.show();
    }
}
