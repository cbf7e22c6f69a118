/*
 * Handles picks from the song popup menu of a SongAdapter row, indexing songs directly by the
 * stored position. Delete is offered only when the row isn't the song playing now; tag edits go to
 * the adapter and all other items go to PlaylistMenuHelper.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.MenuItem;

import com.telvara.nplayer.R;
import com.telvara.nplayer.utils.PlaylistMenuHelper;
import com.cocosw.bottomsheet.BottomSheet;

class SongMenuItemListener implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener {
    final SongMenuClickListener3 outer;
    final Intent intent;

    SongMenuItemListener(SongMenuClickListener3 outer, Intent intent) {
        this.outer = outer;
        this.intent = intent;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.popup_song_delete) {
            // Holds the row's song id, compared with the id that settings report as playing; equal
            // ids block deletion with a snackbar.
            long curPlayingSong = outer.adapter.songs.get(outer.position).getId();
            if (outer.adapter.settings.currentPlayingSongId() != curPlayingSong) {
                BottomSheet.Builder builder = new BottomSheet.Builder(outer.adapter.activity);

                builder.title(R.string.are_u_sure);
                builder.sheet(R.menu.remove_bottom_sheet);
                // RemoveAlbumSongDialogListener reaches the adapter and position through this
                // object when the choice is made.
                builder.listener(new RemoveAlbumSongDialogListener(this));
                builder.show();

            } else {
                // The snackbar attaches to the genre list root view, the same view deleteSongs
                // later receives.
                PlaylistMenuHelper.showSnackbarResource(outer.adapter.activity.findViewById(R.id.genreslist_root_view), R.string.err_remove_curr_song, outer.adapter.activity);
            }
        } else if (item.getItemId() == R.id.popup_song_edit_tag) {
            outer.adapter.editSongTag(outer.adapter.songs.get(outer.position), outer.position);
        } else {
            PlaylistMenuHelper helper = new PlaylistMenuHelper(outer.adapter.context);
            // Here position indexes songs directly, with no toDataPosition step.
            helper.handleMusicListMenu(item, outer.adapter.songs, intent, outer.position,
                    outer.adapter.activity, false);
        }
        return false;
    }
}
