/*
 * Handles the delete confirmation sheet for a playlist, and only the yes choice acts. It runs
 * MediaStorePlaylists.deletePlaylist on an IO thread for the playlist at the grandparent
 * listener's position. A DeletePlaylistObserver then removes that row on the main thread.
 */
package app.ui.adapter;

import android.content.DialogInterface;

import app.player.MediaStorePlaylists;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class DeleteConfirmDialogListener implements DialogInterface.OnClickListener {
        final PlaylistMenuItemListener parent;

        DeleteConfirmDialogListener(PlaylistMenuItemListener parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is compared with a menu item id from the sheet, not with a standard dialog
            // button constant.
            if (which == R.id.share_delete_yes) {
                try {

                    // The position is copied into a local, and the lambda reads it later on the IO
                    // thread.
                    final int playlistPosition = parent.parent.position;
                    Single.fromCallable(() -> {
                        MediaStorePlaylists.deletePlaylist(AppController.getInstance(), parent.parent.adapter.playlists.get(playlistPosition).getId());
                        return true;
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DeletePlaylistObserver(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
