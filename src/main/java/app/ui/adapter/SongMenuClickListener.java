/*
 * Opens the per-song popup menu anchored to the tapped view and hands its item clicks to
 * SongMenuItemClickListener2, which reads this adapter and position.
 */
package app.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.telvara.nplayer.R;

class SongMenuClickListener implements View.OnClickListener {

    final SongsAdapter adapter;
    final int position;

    SongMenuClickListener(SongsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(adapter.folderActivity, v);
        // Each popup gets a new Intent, which is passed on to PlaylistMenuHelper.
        final Intent intent = new Intent();
        popup.setOnMenuItemClickListener(new SongMenuItemClickListener2(this, intent));
        popup.inflate(R.menu.popup_song_menu);
        popup.show();
    }
}
