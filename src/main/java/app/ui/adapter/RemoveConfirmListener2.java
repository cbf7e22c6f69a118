/*
 * Handles the confirmation sheet that PopupMenuItemListener shows for deleting a queue track. On
 * the share_remove item it deletes the chosen track's song through MusicUtils, removes it from the
 * adapter's tracks and marks the song lists as changed and due for refresh; any other item does
 * nothing.
 */
package app.ui.adapter;

import android.content.DialogInterface;

import com.telvara.nplayer.R;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.utils.MusicUtils;

import java.util.ArrayList;
import java.util.List;

class RemoveConfirmListener2 implements DialogInterface.OnClickListener {
    final PopupMenuItemListener owner;

    RemoveConfirmListener2(PopupMenuItemListener paramPopupMenuItemListener) {
        this.owner = paramPopupMenuItemListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == R.id.share_remove) {
            try {
                List<Music> song_to_delete = new ArrayList<>();
                song_to_delete.add(this.owner.owner.owner.tracks.get(this.owner.owner.position));
                MusicUtils.deleteSongs(this.owner.owner.owner.context, this.owner.owner.owner.activity.findViewById(R.id.rl_play_queue), song_to_delete);
                // These steps come after deleteSongs, so if that call throws, the row stays in the
                // list. notifyItemRangeChanged from the removed index rebinds the later rows,
                // whose positions have each moved down by one.
                owner.owner.owner.tracks.remove(owner.owner.position);
                owner.owner.owner.notifyItemRemoved(owner.owner.position);
                owner.owner.owner.notifyItemRangeChanged(owner.owner.position, owner.owner.owner.getItemCount());
                owner.owner.owner.playerStore.songSonglistUpdated(true);
                owner.owner.owner.playerStore.songListShouldRefresh(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
