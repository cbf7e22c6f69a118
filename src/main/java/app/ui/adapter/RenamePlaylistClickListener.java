/*
 * Positive-button handler of a rename dialog: a blank name reopens the dialog with the old name
 * and shows an error toast, while any other name is written on an io thread and the list is
 * reloaded on the main thread.
 */
package app.ui.adapter;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.player.MediaStorePlaylists;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class RenamePlaylistClickListener implements DialogInterface.OnClickListener {
    final PlaylistDialogAdapter fragment;
    final EditText nameInput;
    final MediaStorePlaylists playlist;
    final int position;
    final String currentName;

    RenamePlaylistClickListener(PlaylistDialogAdapter fragment, EditText nameInput, MediaStorePlaylists mediaStorePlaylists, int position, String name) {
        this.fragment = fragment;
        this.nameInput = nameInput;
        playlist = mediaStorePlaylists;
        this.position = position;
        currentName = name;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = nameInput.getText().toString();
        // trim() followed by matches("") is true only for empty or whitespace-only input, e.g. "
        // ".
        if (name.trim().matches("")) {
            fragment.showRenameDialog(playlist, position, currentName);
            Toast.makeText(fragment.context, fragment.context.getString(R.string.empty_playlist_err), Toast.LENGTH_SHORT).show();
        } else
            try {
                final int position = this.position;
                // The callable reads fragment.playlists by index when it runs on the io thread and
                // always returns false; PlaylistCreateObserver ignores that value and refreshes on
                // success.
                Single<Boolean> single = Single.fromCallable(() -> {
                    MediaStorePlaylists.renamePlaylist(AppController.getInstance(), name, fragment.playlists.get(position).getId());
                    return false;
                });
                single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PlaylistCreateObserver(this));
            }catch (Exception ex){}
    }
}
