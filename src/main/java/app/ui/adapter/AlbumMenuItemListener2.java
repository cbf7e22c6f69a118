/*
 * Reacts to a choice in one album song row's popup menu, with the row index fixed at construction.
 * Delete asks for confirmation in a bottom sheet whose answer goes to AlbumRemoveConfirmListener.
 * Tag editing goes to the adapter, and every other item is passed to PlaylistMenuHelper.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.MenuItem;

import com.telvara.nplayer.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.telvara.nplayer.utils.PlaylistMenuHelper;

/**
 * Handles the song menu for album rows.
 */
class AlbumMenuItemListener2 implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener {
    final AlbumSongsAdapter parent;
    final int position;

    AlbumMenuItemListener2(AlbumSongsAdapter albumsongsadapter, int i) {
        this.parent = albumsongsadapter;
        position = i;

    }

    public boolean onMenuItemClick(MenuItem menuitem) {
        if (menuitem.getItemId() == R.id.popup_song_delete) {
            long id = this.parent.songs.get(position).getId();
            // Deleting the song that is playing now is refused with a snackbar on the album list
            // root view; any other song opens the confirmation sheet.
            if (id != this.parent.prefs.currentPlayingSongId()) {
                BottomSheet.Builder builder = new BottomSheet.Builder(parent.activity);
                builder.title(R.string.are_u_sure);
                builder.sheet(R.menu.remove_bottom_sheet);
                builder.listener(new AlbumRemoveConfirmListener(AlbumMenuItemListener2.this));
                builder.show();
            }
            else {
                PlaylistMenuHelper.showSnackbarResource(parent.activity
                        .findViewById(R.id.albumlist_root_view), R.string
                        .err_remove_curr_song, parent.activity);
            }
            return false;
        } else if (menuitem.getItemId() == R.id.popup_song_edit_tag) {
            this.parent.openTagEditor(parent.songs.get(position), position);
        }
        else {
            Intent intent = new Intent();
            PlaylistMenuHelper playlistmenuhelper = new PlaylistMenuHelper(parent.context);
            // A fresh empty Intent is made for each choice, and the helper gets the full song list
            // plus the row index rather than a single song.
            playlistmenuhelper.handleAlbumSongMenu(menuitem, this.parent.songs, intent, this.position, this.parent.activity, false);
        }
        return false;
    }
}
