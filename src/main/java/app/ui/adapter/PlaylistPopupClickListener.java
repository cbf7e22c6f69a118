/*
 * Shows the popup menu for one playlist row, anchored to the clicked view. Choices go to
 * PlaylistMenuItemListener2 together with the PlaylistDatabase instance for this context.
 */
package app.ui.adapter;

import android.view.View;

import com.telvara.nplayer.R;
import app.player.PlaylistDatabase;

class PlaylistPopupClickListener implements View.OnClickListener {
    final PlaylistDialogAdapter3 parent;
    final int position;

    PlaylistPopupClickListener(PlaylistDialogAdapter3 playlistdialogadapter3, int i) {
        this.parent = playlistdialogadapter3;
        position = i;
    }

    public void onClick(View view) {
        PlaylistDatabase playlistdatabase = PlaylistDatabase.getInstance(parent.context);
        android.support.v7.widget.PopupMenu popupmenu = new android.support.v7.widget.PopupMenu(parent.context, view);
        // The listener is attached before the menu is inflated and shown, so it is in place by the
        // first choice.
        popupmenu.setOnMenuItemClickListener(new PlaylistMenuItemListener2(PlaylistPopupClickListener.this, playlistdatabase));
        popupmenu.inflate(R.menu.popup_playlist);
        popupmenu.show();
    }
}
