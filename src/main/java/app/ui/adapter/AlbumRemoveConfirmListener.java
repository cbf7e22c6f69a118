/*
 * Carries out a confirmed deletion from the album song list: the song is deleted through
 * MusicUtils, dropped from the adapter's list, and the affected rows are renotified.
 */
package app.ui.adapter;

import android.content.DialogInterface;

import com.telvara.nplayer.R;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.utils.MusicUtils;

import java.util.ArrayList;
import java.util.List;

class AlbumRemoveConfirmListener implements android.content.DialogInterface.OnClickListener {
    final AlbumMenuItemListener2 menuListener;

    AlbumRemoveConfirmListener(AlbumMenuItemListener2 menuitemlistener2) {
        this.menuListener = menuitemlistener2;

    }

    public void onClick(DialogInterface dialoginterface, int i) {
        // Only the remove entry of the sheet acts; any other choice leaves the list unchanged.
        if (i == R.id.share_remove) {
            List<Music> arraylist = new ArrayList<>();
            // Only the id is copied into a new Music, so deleteSongs receives a one-element list
            // that holds just that id.
            Music music = new Music();
            music.setId((menuListener.parent.songs.get(menuListener.position).getId()));
            arraylist.add(music);
            MusicUtils.deleteSongs(menuListener.parent.context, menuListener.parent.activity.findViewById(R.id.albumlist_root_view), arraylist);
            menuListener.parent.songs.remove(menuListener.position);
            menuListener.parent
                    .
                            notifyItemRemoved(menuListener.position);
            // Rows after the removed one hold listeners built with their old positions, so they
            // are rebound from that position on. getItemCount already reflects the shorter list.
            menuListener.parent
                    .
                            notifyItemRangeChanged(menuListener.position, menuListener
                                    .parent.getItemCount());
            // Two preference flags are raised so that other song lists can see the change.
            menuListener.parent.prefs.songSonglistUpdated(true);
            menuListener.parent.prefs.songListShouldRefresh(true);
        }
    }
}
