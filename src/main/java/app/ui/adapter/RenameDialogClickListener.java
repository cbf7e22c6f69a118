/*
 * Confirms a playlist rename in the picker. Empty input reopens the dialog with the old name;
 * other text is saved for the playlist at position, then the picker's list is replaced from the
 * database and redrawn.
 */
package app.ui.adapter;

import android.content.DialogInterface;
import android.widget.EditText;

import app.player.PlaylistDatabase;

class RenameDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final PlaylistPicker picker;
    final EditText nameInput;
    final PlaylistDatabase database;
    final int position;
    final String oldName;

    RenameDialogClickListener(PlaylistPicker PlaylistPicker, EditText editText, PlaylistDatabase playListEditor, int i, String str) {
        this.picker = PlaylistPicker;
        this.nameInput = editText;
        this.database = playListEditor;
        this.position = i;
        this.oldName = str;
    }

    /**
     * matches("") is true only for empty text, which reopens the rename dialog with the old name;
     * whitespace-only names are saved as typed.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        if (this.nameInput.getText().toString().matches("")) {
            this.picker.showRenameDialog(this.database, this.position, this.oldName);
            return;
        }
        // The id is read from the picker's list before it is replaced, and the update must come
        // first so getPlaylists returns the new name.
        this.database.updatePlaylistName(this.nameInput.getText().toString(), this.picker.playlists.get(this.position).getId());
        this.picker.setPlaylists(this.database.getPlaylists());
        // setPlaylists swaps the data, but rows are only redrawn after this notify.
        this.picker.notifyDataSetChanged();
    }
}
