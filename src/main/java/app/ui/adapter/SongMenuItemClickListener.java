/*
 * Handles popup menu choices for one song row, the song at owner.position in the adapter reached
 * as owner.owner. Add-to-playlist opens a dialog, play and add-next go out as broadcasts on the
 * intent passed in, and the two remove choices update storage, drop the song from the list and
 * notify the RecyclerView. Every path returns false; ids not listed fall through with no effect.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import app.player.PlayHistoryDatabase;

import com.telvara.nplayer.R;
import com.telvara.nplayer.utils.PlaylistMenuHelper;

class SongMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final ArtistMenuClickListener owner;
    final Intent intent;

    SongMenuItemClickListener(ArtistMenuClickListener owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case R.id.popup_song_addtoplaylist: {
                // The adapter's context is cast to Activity here, so it must be one. The refresh
                // flag is set right after the dialog is shown, not after a playlist is picked.
                com.telvara.nplayer.utils.PlaylistMenuHelper hlpr = new PlaylistMenuHelper(owner.owner.context);
                hlpr.showAddToPlaylistDialog((Activity) owner.owner.context, owner.owner.songs.get(owner.position).getId(), false);
                owner.owner.settingsHelper.playListShouldRefresh(true);
                break;
            }
            case R.id.popup_add_next_song: {
                // The same intent object serves every choice, so extras put by an earlier choice
                // stay on it along with the new action.
                intent.setAction("N_ACTION_ADD_NEXT_SONG");
                intent.putExtra("music_item", owner.owner.songs.get(owner.position));
                owner.owner.context.sendBroadcast(intent);
                break;
            }
            case R.id.popup_song_play: {
                intent.setAction("N_ACTION_PLAY_SINGLE");
                intent.putExtra("songId", owner.owner.songs.get(owner.position).getId());
                owner.owner.context.sendBroadcast(intent);
                break;
            }

            case R.id.popup_song_remove_fav: {

                PlayHistoryDatabase db = PlayHistoryDatabase.getInstance(owner.owner.context);

                db.setFavorite(owner.owner.songs.get(owner.position).getId(), false);
                // The id is read before removal; removing first would act on the next song.
                owner.owner.songs.remove(owner.position);
                owner.owner.notifyItemRemoved(owner.position);
                // Rows after the removed one shift up, so the range change rebinds them with their
                // new positions.
                owner.owner.notifyItemRangeChanged(owner.position, owner.owner.getItemCount());
                owner.owner.activity.setShuffled(true);
                owner.owner.activity.toggleEmptyView();
                owner.owner.settingsHelper.hasFavlistUpdated(true);
                owner.owner.settingsHelper.defaultPlayListShouldRefresh(true);
                break;
            }

            case R.id.popup_song_remove_from_playlist: {
                PlaylistMenuHelper hlpr = new PlaylistMenuHelper(owner.owner.context);
                hlpr.removeSongFromPlaylist(owner.owner.songs.get(owner.position).getId(), owner.owner.playlistId);
                owner.owner.settingsHelper.playListShouldRefresh(true);
                owner.owner.songs.remove(owner.position);
                owner.owner.notifyItemRemoved(owner.position);
                owner.owner.notifyItemRangeChanged(owner.position, owner.owner.getItemCount());
                owner.owner.activity.setShuffled(true);
                owner.owner.activity.toggleEmptyView();
                break;
            }
        }
        return false;
    }
}
