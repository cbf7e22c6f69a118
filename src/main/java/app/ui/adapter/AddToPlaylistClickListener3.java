/*
 * Handles a tap on a playlist row in the picker by adding the picker's pending songs to that
 * playlist and reloading every playlist, all on a background scheduler, then storing the reloaded
 * list back on the picker on the main thread. It does not wait for that work: right after
 * subscribing it redraws the list, closes the dialog, reports how many songs were added, and ends
 * any active selection or action mode.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.Toast;

import app.player.PlaylistDatabase;

import com.telvara.nplayer.R;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class AddToPlaylistClickListener3 implements View.OnClickListener {
    final PlaylistPicker owner;
    final int position;
    
    AddToPlaylistClickListener3 (PlaylistPicker owner, int position) {
        this.owner = owner;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        
        try{
            // The insert and reload run on the io scheduler; the map step runs after observeOn, so
            // it replaces the picker's list on the main thread.
            Single.fromCallable(() -> {
                PlaylistDatabase playlistStore = PlaylistDatabase.getInstance(owner.context);
        
                playlistStore.addSongs(owner.songs, owner.playlists.get(position).getId());
                return playlistStore.getPlaylists();
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(playlists -> {
                        owner.playlists = playlists;
                        return true;
                    })
                    .subscribe(new AddToPlaylistObserver2(this));
        }catch (Exception e) { e.printStackTrace(); }
        
        
        owner.notifyDataSetChanged();
        owner.dialog.dismiss();
        
        String message;
        
        // One song gets the singular string with only the playlist name; otherwise the count comes
        // first as text, e.g. three songs pass "3".
        if (owner.songs.size() == 1) {
            message = String.format(owner.context.getString(R.string.added_to_playlist_single),
                    owner.playlists.get(position).getName());
        }else {
            message = String.format(owner.context.getString(R.string.added_to_playlist),
                    "" + owner.songs.size(), owner.playlists.get(position).getName());
        }
        
        Toast.makeText(owner.context, message, Toast.LENGTH_SHORT).show();
        // Besides the toast, the same message is shown in the picker's alert for 3000 ms.
        owner.showAddedAlert(message, 3000);
    
        if (owner.selectionHelper != null && owner.selectionHelper.isActive()) {
            owner.selectionHelper.finish();
        }
        
        if (owner.actionMode != null) {
            owner.actionMode.finish();
        }
    }
}
