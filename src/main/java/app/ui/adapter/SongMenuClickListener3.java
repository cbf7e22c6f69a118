/*
 * Shows the song popup menu anchored to the clicked view, using the adapter's activity as the menu
 * context, and gives SongMenuItemListener this listener and a new empty Intent for the items it
 * handles.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.telvara.nplayer.R;

class SongMenuClickListener3 implements View.OnClickListener {
    final SongAdapter adapter;
    final int position;

    SongMenuClickListener3(SongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        android.support.v7.widget.PopupMenu popup = new android.support.v7.widget.PopupMenu(
                adapter.activity, v);

        Intent intent = new Intent();
        popup.setOnMenuItemClickListener(new SongMenuItemListener(this, intent));

        popup.inflate(R.menu.popup_song_menu);

        popup.show();

    }
}
