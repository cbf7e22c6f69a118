/*
 * Handles the popup menu of one song row in the folder list, using the row position captured when
 * the menu was shown. Delete refuses the song that is playing now and shows a snackbar. Otherwise
 * it asks for confirmation in a bottom sheet handled by RemoveFolderDialogListener. Edit tag opens
 * the tag editor, add next broadcasts the song id, and every other item goes to
 * PlaylistMenuHelper.
 */
package app.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.telvara.nplayer.R;
import com.telvara.nplayer.utils.PlaylistMenuHelper;
import com.cocosw.bottomsheet.BottomSheet;

class FolderMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final FolderListAdapter adapter;
    final int position;
    final Intent intent;

    FolderMenuItemListener(FolderListAdapter adapter, int position, Intent intent) {
        this.adapter = adapter;
        this.position = position;
        this.intent = intent;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == (R.id.popup_song_delete)) {
            long currSongId = adapter.folders.get(position).getSongId();

            // The row's song id is compared with the id of the song playing now. If they match,
            // the method returns here and no confirmation sheet is built.
            if (adapter.themeHelper.currentPlayingSongId() == currSongId) {
                PlaylistMenuHelper.showSnackbarResource(adapter.fragment.getActivity().findViewById(R.id.base_view_main), R.string.err_remove_curr_song, adapter.fragment.getActivity());
                return false;
            }

            BottomSheet.Builder builder = new BottomSheet.Builder(adapter.fragment.getActivity());
            builder.title(R.string.are_u_sure);
            builder.sheet(R.menu.remove_bottom_sheet);

            builder.listener(new RemoveFolderDialogListener(this));

            builder.show();
        } else if (item.getItemId() == R.id.popup_song_edit_tag) {

            adapter.openEditTag(adapter.folders.get(position), position);
        } else if (item.getItemId() == R.id.popup_add_next_song) {
            // The intent passed in at construction is reused, so each use overwrites its action
            // and its songId extra.
            intent.setAction("N_ACTION_ADD_NEXT_SONG_FOLDER");
            intent.putExtra("songId", adapter.folders.get(position).getSongId());
            adapter.context.sendBroadcast(intent);
        } else {
            new PlaylistMenuHelper(adapter.context).handleFolderSongMenu(item, adapter.folders.get(position), intent, adapter.fragment.getActivity(), false);
        }

        // Every branch ends here with false, so the menu click is never reported as consumed.
        return false;
    }
}
