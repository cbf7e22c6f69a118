/*
 * Confirm handler for the playlist rename dialog. Empty input reopens the dialog through
 * showRenameDialog with the old name; any other text is saved as the new name of the playlist at
 * the stored position, and the adapter then reloads every playlist from the store and redraws.
 */
package app.ui.adapter;

import android.content.DialogInterface;
import android.widget.EditText;

import app.player.PlaylistDatabase;

class PlaylistNameConfirmListener implements DialogInterface.OnClickListener {
    final PlaylistDialogAdapter3 owner;
    final EditText editText;
    final PlaylistDatabase playlistStore;
    final int position;
    final String name;

    PlaylistNameConfirmListener(PlaylistDialogAdapter3 paramDialogAdapter3, EditText paramEditText, PlaylistDatabase paramPlaylistDatabase, int paramInt, String paramString) {
        this.owner = paramDialogAdapter3;
        this.editText = paramEditText;
        this.playlistStore = paramPlaylistDatabase;
        this.position = paramInt;
        this.name = paramString;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // matches("") is true only for an empty string, so a name made only of spaces is saved as
        // typed.
        if (this.editText.getText().toString().matches("")) {
            owner.showRenameDialog(this.playlistStore, this.position, this.name);
        } else {
            this.playlistStore.updatePlaylistName(this.editText.getText().toString(), this.owner.playlists.get(this.position).getId());
            // The adapter's list is replaced from the store before notifyDataSetChanged, so the
            // rows show the new name.
            this.owner.setPlaylists(this.playlistStore.getPlaylists());
            this.owner.notifyDataSetChanged();
        }
    }
}
