/*
 * Handles items of the song popup menu: delete asks for confirmation unless the song is playing,
 * edit tag opens the tag editor, and every other item goes to PlaylistMenuHelper. The song is
 * looked up in the SongsAdapter list by the position held in the SongMenuClickListener that
 * created this listener.
 */
package app.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.telvara.nplayer.R;
import com.telvara.nplayer.utils.PlaylistMenuHelper;
import com.cocosw.bottomsheet.BottomSheet;

class SongMenuItemClickListener2 implements PopupMenu.OnMenuItemClickListener {

    final SongMenuClickListener menuHost;
    final Intent intent;

    SongMenuItemClickListener2(SongMenuClickListener menuHost, Intent intent) {
        this.menuHost = menuHost;
        this.intent = intent;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.popup_song_delete) {

            final long songId = menuHost.adapter.songs.get(menuHost.position).getId();

            // The playing song is matched by id against the preference value; a match shows a
            // snackbar error in place of the confirmation sheet.
            if (menuHost.adapter.prefs.currentPlayingSongId() == songId) {
                PlaylistMenuHelper.showSnackbarResource(
                        menuHost.adapter.folderActivity.findViewById(R.id.albumlist_root_view),
                        R.string.err_remove_curr_song,
                        menuHost.adapter.folderActivity);
            }

            else {
                BottomSheet.Builder dialogBuilder = new BottomSheet.Builder(menuHost.adapter.folderActivity);
                dialogBuilder.title(R.string.are_u_sure);
                dialogBuilder.sheet(R.menu.remove_bottom_sheet);
                // The sheet's choice goes to RemoveSongClickListener, which reaches the song and
                // its position through this listener.
                dialogBuilder.listener(new RemoveSongClickListener(this));
                dialogBuilder.show();
            }
        }
        else if (item.getItemId() == R.id.popup_song_edit_tag) {
            menuHost.adapter.openEditTagScreen(menuHost.adapter.songs.get(menuHost.position), menuHost.position);
        }

        else {

            PlaylistMenuHelper menuHelper = new PlaylistMenuHelper(menuHost.adapter.folderActivity);

            // Receives the whole song list, the shared Intent and the position, so the helper
            // picks the song itself.
            menuHelper.handleMusicListMenu(item, menuHost.adapter.songs, intent, menuHost.position,
                    menuHost.adapter.folderActivity, false);
        }

        // Returns false for every item, including those handled above.
        return false;
    }
}
