/*
 * Handles the answer to the delete confirmation sheet opened by SongMenuItemListener, deleting the
 * song at the stored row position, removing it from the adapter and marking the song and genre
 * lists as changed.
 */
package app.ui.adapter;

import android.content.DialogInterface;

import com.telvara.nplayer.R;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.utils.MusicUtils;

import java.util.ArrayList;
import java.util.List;

class RemoveAlbumSongDialogListener implements DialogInterface.OnClickListener {
    final SongMenuItemListener outer;

    RemoveAlbumSongDialogListener(SongMenuItemListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is compared with the sheet's remove item id; any other value does nothing.
        if (which == R.id.share_remove) {
            List<Music> songs = new ArrayList<Music>();
            songs.add(outer.outer.adapter.songs.get(outer.outer.position));

            MusicUtils.deleteSongs(outer.outer.adapter.context,
                    outer.outer.adapter.activity.findViewById(R.id.genreslist_root_view),
                    songs);
            // The list entry is removed after deleteSongs, at the position captured when the menu
            // was opened.
            outer.outer.adapter.songs.remove(outer.outer.position);
            outer.outer.adapter.notifyItemRemoved(outer.outer.position);
            // Rows after the removed one move up by one, so they are rebound from that position to
            // the end.
            outer.outer.adapter.notifyItemRangeChanged(outer.outer.position, outer.outer.adapter.getItemCount());
            // GenresSongsPlayRunnable sends the genre flag with its next play request and then
            // clears it.
            outer.outer.adapter.settings.songSonglistUpdated(true);
            outer.outer.adapter.settings.songListShouldRefresh(true);
            outer.outer.adapter.settings.genresSonglistUpdated(true);


        }
    }
}
