/*
 * Opens the song popup menu for one row of SongsAdapter2, anchored to the clicked view. One empty
 * Intent is made per click and handed to SongMenuItemListener2, which uses it for any choice other
 * than delete or tag editing.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.telvara.nplayer.R;

class SongMenuClickListener4 implements View.OnClickListener {
    final SongsAdapter2 parent;
    final int position;

    SongMenuClickListener4(SongsAdapter2 songsadapter, int i) {
        this.parent = songsadapter;
        position = i;
    }

    public void onClick(View view) {
        android.support.v7.widget.PopupMenu popupmenu = new android.support.v7.widget.PopupMenu(parent.fragment.getActivity(), view);
        Intent intent = new Intent();
        popupmenu.setOnMenuItemClickListener(new SongMenuItemListener2(SongMenuClickListener4.this, intent));
        popupmenu.inflate(R.menu.popup_song_menu);
        popupmenu.show();
    }
}
