/*
 * Handles the delete choice in a song's dialog: it deletes the song through the media utilities,
 * drops it from the adapter's list, redraws the affected rows and sets flags for the song lists.
 * Any other choice does nothing.
 */
package app.ui.adapter;

import android.content.DialogInterface;

import com.telvara.nplayer.R;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.utils.MusicUtils;

import java.util.ArrayList;
import java.util.List;

class RemoveSongClickListener2 implements DialogInterface.OnClickListener {
    final QueueSongMenu owner;
    
    RemoveSongClickListener2 (QueueSongMenu owner) { this.owner = owner; }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case R.id.share_remove:
                List<Music> tracks = new ArrayList<>();
                // Deletion takes a list, so the single song is wrapped in one along with the root
                // view found on the adapter's activity.
                tracks.add(owner.adapter.songs.get(owner.position));
                MusicUtils.deleteSongs(owner.adapter.context, owner.adapter.activity.findViewById(R.id.artistlist_root_view), tracks);
                owner.adapter.songs.remove(owner.position);
                // The song's row sits one below its index, under the header row.
                owner.adapter.notifyItemRemoved(owner.position + 1);
                // Rows from the removed one down are redrawn so their positions move up; e.g.
                // removing index 3 redraws from row 4.
                owner.adapter.notifyItemRangeChanged(owner.position + 1, owner.adapter.getItemCount());
                // These flags tell the song lists to reload.
                owner.adapter.themeSettings.songSonglistUpdated(true);
                owner.adapter.themeSettings.songListShouldRefresh(true);
                break;
        }
    }
}
