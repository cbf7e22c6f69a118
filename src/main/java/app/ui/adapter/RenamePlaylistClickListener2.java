/*
 * Applies the name typed in the rename dialog when Done is pressed. Blank input reopens the dialog
 * with the original name and shows a toast; otherwise the MediaStore rename runs on RxJava's io
 * scheduler and FolderRefreshObserver gets the result on the main thread. The keyboard is hidden
 * in both cases.
 */
package app.ui.adapter;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.player.MediaStorePlaylists;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

class RenamePlaylistClickListener2 implements DialogInterface.OnClickListener {

    final int position;
    /**
     * Original name, used to prefill the dialog when it is reopened after blank input.
     */
    final String name;
    final EditText input;
    final PlaylistAdapter2 adapter;

    RenamePlaylistClickListener2(PlaylistAdapter2 adapter, EditText editText, int pos, String name) {
        this.adapter = adapter;
        input = editText;
        position = pos;
        this.name = name;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // start renaming
        String newPlaylistName = input.getText().toString();
        // Trimming first makes whitespace-only input count as empty, e.g. "  " trims to "" and
        // matches the empty pattern.
        if(newPlaylistName.trim().matches("")) {
            adapter.showRenameDialog(position, name);
            Toast.makeText(adapter.context,
                    adapter.fragment.getString(R.string.empty_playlist_err),
                    Toast.LENGTH_SHORT)
                    .show();
        }
        else {
            try {
                // The playlist id is read inside the callable, on the io thread, using the
                // position captured when the dialog opened.
                Single.fromCallable(() -> {
                    MediaStorePlaylists.renamePlaylist(
                            AppController.getInstance(),
                            newPlaylistName,
                            adapter.playlists.get(position).getId());
                    return true;
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FolderRefreshObserver(this));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        adapter.hideKeyboard(input);
    }

}
