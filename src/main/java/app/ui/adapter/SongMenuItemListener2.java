/*
 * Handles a choice from a songs-list popup menu, reaching the adapter as parent.parent and the row
 * as parent.position. Delete is refused for the song playing now; otherwise a bottom sheet asks
 * for confirmation and RemoveConfirmListener does the work. Tag editing calls the adapter, and all
 * other items go to PlaylistMenuHelper.handleMusicListMenu.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.MenuItem;

import com.telvara.nplayer.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.telvara.nplayer.utils.PlaylistMenuHelper;

class SongMenuItemListener2 implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener {
    final Intent intent;
    final SongMenuClickListener4 parent;

    SongMenuItemListener2(SongMenuClickListener4 songmenuclicklistener4, Intent popupIntent) {
        this.parent = songmenuclicklistener4;
        intent = popupIntent;

    }

    public boolean onMenuItemClick(MenuItem menuitem) {
        if (menuitem.getItemId() == R.id.popup_song_delete) {
            long id = this.parent.parent.songs.get(this.parent.position).getId();
            // The playing song id comes from the adapter's preferences, and the refusal snackbar
            // is shown on the main base view.
            if (id != this.parent.parent.prefs.currentPlayingSongId()) {
                BottomSheet.Builder builder = new BottomSheet.Builder(parent.parent.fragment.getActivity());
                builder.title(R.string.are_u_sure);
                builder.sheet(R.menu.remove_bottom_sheet);
                builder.listener(new RemoveConfirmListener(SongMenuItemListener2.this));
                builder.show();
            }
            else {
                PlaylistMenuHelper.showSnackbarResource(parent.parent
                        .fragment.getActivity().findViewById(R.id.base_view_main), R.string
                        .err_remove_curr_song, parent.parent
                        .fragment.getActivity());
            }
            return false;
        } else if (menuitem.getItemId() == R.id.popup_song_edit_tag) {
            this.parent.parent.openTagEditor(parent.parent.songs.get(parent.position), parent.position);
        }
        else {
            PlaylistMenuHelper playlistmenuhelper = new PlaylistMenuHelper(parent.parent.context);
            // The helper receives the whole list, the Intent from the click listener and the row
            // index.
            playlistmenuhelper.handleMusicListMenu(menuitem, this.parent.parent.songs, intent, this.parent.position, this.parent.parent.fragment.getActivity(), false);
        }
        // Every path returns false, so the click is never reported as consumed.
        return false;
    }
}
