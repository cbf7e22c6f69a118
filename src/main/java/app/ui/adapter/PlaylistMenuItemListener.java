/*
 * Acts on the playlist popup menu choices for one row, reaching the adapter and the row position
 * through the parent click listener. Play starts delayed playback only when the playlist has
 * songs. Rename opens the rename dialog filled with the current name. Delete asks for confirmation
 * in a bottom sheet.
 */
package app.ui.adapter;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

import com.telvara.nplayer.R;
import com.cocosw.bottomsheet.BottomSheet;

class PlaylistMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final PlaylistMenuClickListener2 parent;

    PlaylistMenuItemListener(PlaylistMenuClickListener2 playlistMenuClickListener) {
        this.parent = playlistMenuClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.popup_playlist_play:
                // A playlist with zero songs shows a hint toast instead of playing.
                if (parent.adapter.playlists.get(parent.position).getSongCount() > 0) {
                    parent.adapter.playPlaylistDelayed(parent.position);

                } else {
                    Toast.makeText(parent.adapter.context,
                            parent.adapter.fragment.getString(R.string.empty_play_list_songs_hint),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.popup_playlist_rename:
                parent.adapter.showRenameDialog(parent.position, parent.adapter.playlists.get(parent.position).getName());
                break;
            case R.id.popup_playlist_delete:
                BottomSheet.Builder builder = new BottomSheet.Builder(parent.adapter.fragment.getActivity());
                builder.title(R.string.are_u_sure);
                builder.sheet(R.menu.delete_bottom_sheet);
                // The sheet's choice goes to DeleteConfirmDialogListener, which is given this
                // listener so it can reach the row.
                builder.listener(new DeleteConfirmDialogListener(this));
                builder.show();
                break;

        }
        // Every branch, including an unmatched item id, returns false, so the click is never
        // reported as consumed.
        return false;
    }
}
