/*
 * Handles item clicks in the play-queue popup menu opened by PlayQueueClickListener, reaching the
 * queue adapter through owner.owner and the row through owner.position. Play, remove and edit-tag
 * call straight into PlayQueueAdapter. Delete asks for confirmation in a bottom sheet that
 * RemoveConfirmListener2 handles. Add-to-playlist opens PlaylistMenuHelper's dialog and marks
 * playlists for refresh. Any other item goes to PlaylistMenuHelper.handleMusicListMenu together
 * with the queue tracks and the intent.
 */
package app.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.utils.PlaylistMenuHelper;
import com.cocosw.bottomsheet.BottomSheet;

import app.player.AppPreferences;

class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final PlayQueueClickListener owner;
    final Intent intent;

    PopupMenuItemListener(PlayQueueClickListener paramPlayQueueClickListener, Intent paramIntent) {
        this.owner = paramPlayQueueClickListener;
        this.intent = paramIntent;
    }

    @Override
    public boolean onMenuItemClick(MenuItem paramMenuItem) {
        if (paramMenuItem.getItemId() == R.id.popup_song_play) {
            owner.owner.playTrack(owner.position);
        } else if (paramMenuItem.getItemId() == R.id.popup_song_remove) {
            this.owner.owner.onItemDismissed(owner.position);
        } else if (paramMenuItem.getItemId() == R.id.popup_song_delete) {
            // Deleting the song at the queue's current position is refused with a snackbar; any
            // other row needs confirmation first.
            if (owner.owner.getCurrentPosition() != owner.position) {
                BottomSheet.Builder dialog = new BottomSheet.Builder(owner.owner.activity);
                dialog.title(R.string.are_u_sure);
                dialog.sheet(R.menu.remove_bottom_sheet);
                dialog.listener(new RemoveConfirmListener2(this));
                dialog.show();
            } else {
                PlaylistMenuHelper.showSnackbarResource(owner.owner.activity.findViewById(R.id.rl_play_queue), R.string.err_remove_curr_song, owner.owner.activity);
            }
        }
        else if (paramMenuItem.getItemId() == R.id.popup_song_addtoplaylist) {
            try {
                new PlaylistMenuHelper(owner.owner.context).showAddToPlaylistDialog(owner.owner.activity, owner.owner.tracks.get(owner.position).getId(), true);
                // The refresh flag is set as soon as the dialog call returns without throwing.
                new AppPreferences(AppController.getInstance()).playListShouldRefresh(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (paramMenuItem.getItemId() == R.id.popup_song_edit_tag) {
            owner.owner.openEditTag(owner.owner.tracks.get(owner.position) ,owner.position);
        } else {

            new PlaylistMenuHelper(owner.owner.activity).handleMusicListMenu(paramMenuItem,owner. owner.tracks, intent, owner.position, owner.owner.activity,true);

        }
        // Returns false for every item, so the click is always reported as not consumed.
        return false;
    }
}
