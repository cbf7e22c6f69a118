package app.ui.adapter;

import android.content.DialogInterface;
import android.support.v7.widget.AppCompatEditText;
import android.widget.Toast;

import app.player.PlaylistDatabase;

import com.telvara.nplayer.R;

/**
 * Done button of the app playlist rename dialog. A blank name reopens the dialog with the old
 * name and an error toast; any other name is saved and the playlists are reloaded.
 */
class RenameConfirmListener implements DialogInterface.OnClickListener {
    final PlaylistAdapter adapter;
    final AppCompatEditText input;
    final PlaylistDatabase database;
    final int position;
    final String name;

    RenameConfirmListener(PlaylistAdapter adapter, AppCompatEditText input, PlaylistDatabase database, int position, String name) {
        this.adapter = adapter;
        this.input = input;
        this.database = database;
        this.position = position;
        this.name = name;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String newName = input.getText().toString();
        if (newName.trim().matches("")) {
            adapter.showRenameDialog(database, position, name);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.empty_playlist_err), Toast.LENGTH_SHORT).show();
        } else {
            database.updatePlaylistName(newName, adapter.playlists.get(position).getId());
            adapter.fragment.reloadLoader();
        }
        adapter.hideKeyboard(input);
    }
}
