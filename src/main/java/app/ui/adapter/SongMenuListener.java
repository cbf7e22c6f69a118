/*
 * Handles a tap on a song's overflow button in search results. It builds a popup anchored on the
 * tapped view, inflates the song menu and passes item clicks to SearchSongMenuItemListener along
 * with this listener and a fresh empty intent.
 */
package app.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.telvara.nplayer.R;

class SongMenuListener implements View.OnClickListener {
    final SearchAdapter owner;
    final int position;

    SongMenuListener(SearchAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        PopupMenu menu = new PopupMenu(owner.fragment.getActivity(), view);
        Intent i = new Intent();
        menu.setOnMenuItemClickListener(new SearchSongMenuItemListener(this, i));
        menu.inflate(R.menu.popup_song_menu);
        menu.show();
    }
}
