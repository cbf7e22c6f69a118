/*
 * Carries out the action picked from a song row's popup menu in a playlist list: play now, add to
 * a playlist, remove from the current playlist, or queue next. Play and queue-next start
 * PlayerService, then broadcast the intent handed in by SongMenuClickListener2 with an action and
 * the song. Removal updates the stored playlist on an IO thread and reports back through
 * RemoveSongObserver. The row itself is taken out of the list right away.
 */
package app.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import app.player.AppPreferences;
import app.player.MediaStorePlaylists;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.service.PlayerService;
import com.telvara.nplayer.utils.PlaylistMenuHelper;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class PlaylistMenuItemClickListener implements PopupMenu.OnMenuItemClickListener
  {
  final SongMenuClickListener2 menuClickListener;
  final Intent intent;

  PlaylistMenuItemClickListener(final SongMenuClickListener2 menuClickListener, final Intent intent)
    {
    this.menuClickListener = menuClickListener;
    this.intent = intent;
    }

  public boolean onMenuItemClick(
                                 MenuItem item)
    {
    switch (item.getItemId())
      {
      case R.id.popup_song_play:
        {
        // The service is started before the broadcast is sent; the per-click intent carries only
        // the action and the song id.
        menuClickListener.adapter.context.startService(
                                       new Intent(
                                                  menuClickListener.adapter.context,
                                                  PlayerService.class));

        intent
          .setAction("N_ACTION_PLAY_SINGLE");

        intent.putExtra(
                   "songId",
                   menuClickListener.adapter.songs.get(menuClickListener.position)
                     .getId());

        menuClickListener.adapter.context.sendBroadcast(intent);
        break;
        }

      case R.id.popup_song_addtoplaylist:
        {
        // The refresh flag is set twice: through the adapter's themeHelper before the dialog is
        // shown, and through a fresh AppPreferences on the application after it.
        menuClickListener.adapter.themeHelper.playListSystemShouldRefresh(true);

        PlaylistMenuHelper menuHelper = new PlaylistMenuHelper(
                                                               menuClickListener.adapter.activity);

        menuHelper.showSystemPlaylistDialogForSong(
                                                   menuClickListener.adapter.activity,
                                                   menuClickListener.adapter.songs.get(menuClickListener.position)
                                                     .getId(),
                                                   false);
        
         AppPreferences appPreferences = new AppPreferences(
         AppController.getInstance());
         
        appPreferences.playListSystemShouldRefresh(true);
        break;
        }

      case R.id.popup_song_remove_from_playlist:
        {
        
        final ArrayList<Long> ids = new ArrayList<>();
        ids.add(Long.valueOf(menuClickListener.adapter.songs.get(menuClickListener.position).getId()));
        try
          {
          // The callable always returns true; RemoveSongObserver only acts on success or error,
          // and runs on the main thread because of observeOn.
          Single
          .fromCallable(new Callable<Boolean>()
            {
            public Boolean call()
              {
              MediaStorePlaylists.removeSongs(
                                              AppController.getInstance(),
                                              menuClickListener.adapter.playlistId,
                                              ids);
              return Boolean.valueOf(true);
              }
            })
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new RemoveSongObserver(PlaylistMenuItemClickListener.this));
          }
        catch (Exception e)
          {
          // This catch covers only failures raised while subscribing; errors inside the callable
          // reach RemoveSongObserver.onError.
          e.printStackTrace();
          }
        // The row is removed without waiting for the stored playlist to change. Rebinding from the
        // removed position onward refreshes the positions that later rows captured in their menu
        // listeners: removing row 2 of 5 leaves 4 items and calls notifyItemRangeChanged(2, 4).
        menuClickListener.adapter.songs.remove(menuClickListener.position);
        menuClickListener.adapter.notifyItemRemoved(menuClickListener.position);
        menuClickListener.adapter.notifyItemRangeChanged(menuClickListener.position, menuClickListener.adapter.getItemCount());
        break;
        }
      case R.id.popup_add_next_song:
        {
        menuClickListener.adapter.context.startService(
                                       new Intent(
                                                  menuClickListener.adapter.context,
                                                  PlayerService.class));

        intent
          .setAction("N_ACTION_ADD_NEXT_SONG");

        intent.putExtra(
                   "music_item",
                   menuClickListener.adapter.songs.get(menuClickListener.position));

        menuClickListener.adapter.context.sendBroadcast(intent);
        break;
        }
      }
    // false is returned for every item, including ids that no case handles.
    return false;
    }
  }
