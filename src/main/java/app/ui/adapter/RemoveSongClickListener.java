/*
 * Carries out a confirmed song removal chosen from a bottom sheet: it deletes the song through
 * MusicUtils, drops it from the SongsAdapter list and marks the song list as changed. The song and
 * position come through the SongMenuItemClickListener2 and SongMenuClickListener that created it.
 */
package app.ui.adapter;

import android.content.DialogInterface;

import com.telvara.nplayer.R;
import com.telvara.nplayer.utils.MusicUtils;

import java.util.ArrayList;
import java.util.List;

class RemoveSongClickListener implements DialogInterface.OnClickListener {

    final SongMenuItemClickListener2 parent;

    RemoveSongClickListener(SongMenuItemClickListener2 va) {
        this.parent = va;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the sheet entry with id share_remove acts; any other choice leaves the list
        // unchanged.
        if (which == R.id.share_remove) {
            // The song is read before it is removed and wrapped in a one-item list because
            // deleteSongs takes a list.
            List selected = new ArrayList<>();
            selected.add(parent.menuHost.adapter.songs.get(parent.menuHost.position));
            MusicUtils.deleteSongs(
                    parent.menuHost.adapter.folderActivity,
                    parent.menuHost.adapter.folderActivity.findViewById(R.id.albumlist_root_view),
                    selected);
            // Removing first and then notifying from the position to the end rebinds the rows that
            // moved up, so their listeners get their new positions.
            parent.menuHost.adapter.songs.remove(parent.menuHost.position);
            parent.menuHost.adapter.notifyItemRemoved(parent.menuHost.position);
            parent.menuHost.adapter.notifyItemRangeChanged(parent.menuHost.position, parent.menuHost.adapter.getItemCount());
            // Both preference flags and the activity's songListChanged are set, marking the song
            // list as changed.
            parent.menuHost.adapter.prefs.songSonglistUpdated(true);
            parent.menuHost.adapter.prefs.songListShouldRefresh(true);
            parent.menuHost.adapter.folderActivity.songListChanged = true;
        }
    }
}
