/*
 * Handles a tap on a playlist row in the add-to-playlist dialog. On an IO thread it adds the
 * adapter's songIds to the playlist at the stored position, and an AddToPlaylistObserver reloads
 * the list on the main thread once that work ends. The click does not wait for the background
 * work: right away it dismisses the dialog, shows a toast and an in-app alert with the song count
 * and playlist name, and ends any active selection mode and callback.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.Toast;

import app.player.MediaStorePlaylists;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Adds the pending songs in songIds to the chosen playlist.
 */
class AddToPlaylistClickListener implements View.OnClickListener {
    final PlaylistDialogAdapter2 adapter;
    final int position;

    AddToPlaylistClickListener(PlaylistDialogAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        //Try to add songs to playlist and refresh list with latest UI, this needs to be performed in background
        try {

            final int playlistPosition = position;
            // The Callable's return value is not used by the observer; only its completion
            // matters, because completion triggers the playlist reload.
            Single.fromCallable(() -> {
                MediaStorePlaylists.getInstance(adapter.context);
                MediaStorePlaylists.addSongs(AppController.getInstance(), adapter.playlists.get(playlistPosition).getId(), adapter.songIds);
                return false;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AddToPlaylistObserver(this));
        } catch (Exception e) {
        }

        adapter.dialog.dismiss();

        String toast;
        // A single song uses the singular string, which takes only the playlist name. Otherwise
        // the count comes first, as text; for example, three songs give the arguments "3" and the
        // name.
        if (adapter.songIds.size() == 1) {
            toast = String.format(adapter.context.getString(R.string.added_to_playlist_single), adapter.playlists.get(position).getName());
        } else {
            toast = String.format(adapter.context.getString(R.string.added_to_playlist), adapter.songIds.size() + "", adapter.playlists.get(position).getName());
        }

        Toast.makeText(adapter.context, toast, Toast.LENGTH_SHORT).show();
        // The alert shows the same text as the toast, with 3000 passed as its second argument.
        adapter.showPlaylistAlert(toast, 3000);

        // The selector is finished only when it exists and is still active.
        if (adapter.selector != null && adapter.selector.isActive()) {
            adapter.selector.finish();
        }

        if (adapter.callback != null) {
            adapter.callback.finish();
        }
    }
}
