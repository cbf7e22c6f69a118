package app.ui.adapter;

import android.content.DialogInterface;

import com.telvara.nplayer.R;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.ui.layouts.fragments.DirectoryListFragment;
import com.telvara.nplayer.utils.MusicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs after the user confirms the removal sheet for a folder song.
 */
class RemoveFolderDialogListener implements DialogInterface.OnClickListener {
    final FolderMenuItemListener parent;

    RemoveFolderDialogListener(FolderMenuItemListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is compared with a menu item id, not with a dialog button index.
        if (which == R.id.share_remove) {
            List<Music> list = new ArrayList<>();
            Music song = new Music();
            song.setId(parent.adapter.folders.get(parent.position).getSongId());
            list.add(song);

            // Delete the song after confirmation
            MusicUtils.deleteSongs(parent.adapter.context, parent.adapter.fragment.getActivity().findViewById(R.id.base_view_main), list);
            // The item is removed from the list before notifying, so getItemCount() already
            // reflects the smaller size.
            parent.adapter.folders.remove(parent.position);
            parent.adapter.notifyItemRemoved(parent.position);
            parent.adapter.notifyItemRangeChanged(parent.position, parent.adapter.getItemCount());
            // These flags mark song and folder data as changed.
            parent.adapter.themeHelper.songSonglistUpdated(true);
            parent.adapter.themeHelper.folderListShouldRefresh(true);
            DirectoryListFragment.folderListChanged = true;
        }
    }
}
