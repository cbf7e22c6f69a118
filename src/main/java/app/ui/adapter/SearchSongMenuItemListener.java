/*
 * Handles picks from the popup menu of a search song row. Delete is refused with a snackbar when
 * the row's song is the one playing; otherwise a confirmation sheet passes the choice to
 * RemoveSearchSongDialogListener. Tag editing goes to the search adapter, and every other item
 * goes to PlaylistMenuHelper with the search song list.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.MenuItem;

import com.telvara.nplayer.R;
import com.telvara.nplayer.utils.PlaylistMenuHelper;
import com.cocosw.bottomsheet.BottomSheet;

class SearchSongMenuItemListener implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener {
    /**
     * adapter.owner is the SearchAdapter whose lists, fragment and preferences every branch reads.
     */
    final SongMenuListener adapter;
    final Intent intent;

    SearchSongMenuItemListener(SongMenuListener adapter, Intent intent) {
        this.adapter = adapter;
        this.intent = intent;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.popup_song_delete) {
            long curPlayingSong;
            // The id of the song playing now comes from the preferences object.
            curPlayingSong = adapter.owner.themeHelper.currentPlayingSongId();

            // Deletion is offered only when the playing id differs from this row's song id.
            if (curPlayingSong != adapter.owner.musics.get(
                    adapter.owner.toDataPosition(adapter.position)).getId()) {
                BottomSheet.Builder builder = new BottomSheet.Builder(
                        adapter.owner.fragment.getActivity());

                builder.title(R.string.are_u_sure);
                builder.sheet(R.menu.remove_bottom_sheet);
                // The dialog listener gets this object so it reaches the same owner and position
                // when the user confirms.
                builder.listener(new RemoveSearchSongDialogListener(this));
                builder.show();

            } else {
                PlaylistMenuHelper.showSnackbarResource(adapter.owner.fragment.getActivity().findViewById(R.id.base_view_main), R.string.err_remove_curr_song, adapter.owner.fragment.getActivity());
            }
        } else if (item.getItemId() == R.id.popup_song_edit_tag) {
            // The song and its index in musics are passed, not the raw row position.
            adapter.owner.editSongTag(adapter.owner.musics.get(adapter.owner.toDataPosition(adapter.position)), adapter.owner.toDataPosition(adapter.position));
        } else {
            PlaylistMenuHelper u = new PlaylistMenuHelper(
                    adapter.owner.context);
            // Remaining items receive the musics list, the shared empty intent and the data index,
            // with the final false passed through as is.
            u.handleMusicListMenu(item, adapter.owner.musics,
                    intent, adapter.owner.toDataPosition(adapter.position),
                    adapter.owner.fragment.getActivity(), false);
        }
        // false leaves the click unconsumed in every branch.
        return false;
    }
}
