/*
 * Handles the popup menu of one playlist item, reaching the adapter and position through
 * PlaylistItemMenu. Play calls scheduleDelayedRefresh only for a non-empty playlist, rename opens
 * the rename dialog, and delete asks for confirmation in a bottom sheet before removing the
 * playlist through PlaylistDatabase and reloading the fragment's loader. Every menu item returns
 * false.
 */
package app.ui.adapter;

import android.content.DialogInterface;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

import app.player.PlaylistDatabase;
import com.telvara.nplayer.R;
import com.cocosw.bottomsheet.BottomSheet;

class PlaylistMenuClickListener4 implements PopupMenu.OnMenuItemClickListener {
    final PlaylistItemMenu itemMenu;
    final PlaylistDatabase database;

    PlaylistMenuClickListener4(PlaylistItemMenu playlistItemMenu, PlaylistDatabase playListEditor) {
        this.itemMenu = playlistItemMenu;
        this.database = playListEditor;
    }

    public boolean onMenuItemClick(MenuItem menuItem) {
        // Menu ids other than these three fall through to the final return without action.
        switch (menuItem.getItemId()) {
            case R.id.popup_playlist_play:
                // Only a playlist with at least one song is played; an empty one shows a short
                // toast instead.
                if (this.itemMenu.adapter.playlists.get(this.itemMenu.position).getSongCount() > 0) {
                    this.itemMenu.adapter.scheduleDelayedRefresh(this.itemMenu.position);
                    break;
                } else {
                    Toast.makeText(this.itemMenu.adapter.context, this.itemMenu.adapter.fragment.getString(R.string.empty_play_list_songs_hint), Toast.LENGTH_SHORT).show();
                    break;
                }
            case R.id.popup_playlist_rename:
                // Rename opens the rename dialog with the playlist's current name.
                this.itemMenu.adapter.showRenameDialog(this.database, this.itemMenu.position, this.itemMenu.adapter.playlists.get(this.itemMenu.position).getName());
                break;
            // Delete takes two steps: this case only shows the confirmation sheet, and removal
            // happens in its listener.
            case R.id.popup_playlist_delete:
                BottomSheet.Builder builder = new BottomSheet.Builder(this.itemMenu.adapter.fragment.getActivity());
                builder.title(R.string.are_u_sure);
                builder.sheet(R.menu.delete_bottom_sheet);
                // The playlist is looked up again when the sheet is answered, so the id is
                // whatever sits at position at that moment.
                builder.listener(new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only the yes item deletes; any other choice in the sheet leaves the
                        // playlist.
                        if (i == R.id.share_delete_yes) {
                            database.deletePlaylist(itemMenu.adapter.playlists.get(itemMenu.position).getId());
                            // Reloading the loader after deleting is what drops the removed
                            // playlist from the list on screen.
                            itemMenu.adapter.fragment.reloadLoader();
                        }
                    }
                });
                builder.show();
                break;
        }
        // false is returned for every item, including those handled above.
        return false;
    }
}
