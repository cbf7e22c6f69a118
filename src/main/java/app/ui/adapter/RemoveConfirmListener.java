/*
 * Finishes a confirmed deletion from the songs list reached through SongMenuItemListener2 and
 * SongMenuClickListener4. Only the sheet's remove entry acts: it deletes the song, drops it from
 * the adapter and raises two refresh flags in the preferences.
 */
package app.ui.adapter;

import android.content.DialogInterface;

import com.telvara.nplayer.R;
import com.telvara.nplayer.utils.MusicUtils;

import java.util.ArrayList;
import java.util.List;

class RemoveConfirmListener implements android.content.DialogInterface.OnClickListener {
    final SongMenuItemListener2 menuListener;

    RemoveConfirmListener(SongMenuItemListener2 menuitemlistener2) {
        menuListener = menuitemlistener2;

    }

    public void onClick(DialogInterface dialoginterface, int i) {
        if (i == R.id.share_remove) {
            List arraylist = new ArrayList();
            // Unlike the album variant, the list's own Music object is handed to deleteSongs,
            // wrapped in a one-element raw list.
            arraylist.add(menuListener.parent.parent.songs.get(menuListener.parent.position));
            MusicUtils.deleteSongs(menuListener.parent.parent.context, menuListener.parent.parent.fragment.getActivity().findViewById(R.id.base_view_main), arraylist);
            menuListener.parent.parent.songs.remove(menuListener.parent.position);
            menuListener.parent.parent
                    .
                            notifyItemRemoved(menuListener.parent.position);
            // Rows below the removed one are rebound so that their listeners pick up positions
            // shifted down by one.
            menuListener.parent.parent
                    .
                            notifyItemRangeChanged(menuListener.parent.position, menuListener
                                    .parent
                                    .parent.getItemCount());
            menuListener.parent.parent.prefs.songSonglistUpdated(true);
            menuListener.parent.parent.prefs.songListShouldRefresh(true);
        }
    }
}
