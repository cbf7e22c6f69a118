/*
 * Handles the confirm button of the rename dialog. Blank input goes back to the adapter's
 * renamePlaylist with the previous name and shows an error toast. Otherwise the MediaStore rename
 * runs on an IO thread, and PlaylistRenameObserver refreshes the adapter on the main thread.
 */
package app.ui.adapter;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.player.MediaStorePlaylists;

class PlaylistRenameClickListener implements DialogInterface.OnClickListener {
    final PlaylistDialogAdapter2 fragment;
    final EditText input;
    final MediaStorePlaylists store;
    final int position;
    final String name;

    PlaylistRenameClickListener(PlaylistDialogAdapter2 playlistDialogAdapter, EditText input,
                                MediaStorePlaylists store, int pos, String currentName) {
        fragment = playlistDialogAdapter;
        this.input = input;
        this.store = store;
        position = pos;
        this.name = currentName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This local variable shadows the field, which still holds the name the playlist had when
        // the dialog opened.
        String name = input.getText().toString();
        // Matching "" on the trimmed text is true only for empty or whitespace-only input, such as
        // "   ".
        if (name.trim().matches("")) {
            fragment.renamePlaylist(store, position, this.name);
            Toast.makeText(fragment.context, fragment.context.getString(R.string.empty_playlist_err),
                    Toast.LENGTH_SHORT).show();
        } else {

            try {
                int pos = position;
                final String playlistName = name;

                // The callable always returns false, and the value only signals completion to the
                // observer. An exception thrown inside the callable reaches the observer's onError
                // rather than the catch below.
                Single.fromCallable(() -> {
                    MediaStorePlaylists.renamePlaylist(AppController.getInstance(),
                            playlistName, fragment.playlists.get(pos).getId());
                    return false;
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PlaylistRenameObserver(this));
            }
            catch (Exception e){
                //Ignore
            }
        }
    }
}
