/*
 * Handles the confirm dialog for deleting the songs chosen in SongsFragment's action mode. It
 * turns the adapter's selected positions into Music objects and drops the song that is playing.
 * The rest are removed from the adapter, deleted through MusicUtils and the song list is marked as
 * changed. The action mode is finished afterwards, whether or not those steps threw.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.content.DialogInterface;

import com.telvara.nplayer.R;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.utils.MusicUtils;
import com.telvara.nplayer.utils.PlaylistMenuHelper;

import java.util.ArrayList;
import java.util.List;

class DeleteConfirmListener implements DialogInterface.OnClickListener { final SongsFragment.ActionModeCallback callback; DeleteConfirmListener(SongsFragment.ActionModeCallback actionModeCallback) {
                callback = actionModeCallback;
            }

public void onClick(DialogInterface dialog, int which) {

                // Only a which value equal to R.id.share_delete_yes does anything; any other value
                // leaves the selection and the action mode as they are.
                if (which == R.id.share_delete_yes) {
                       try {
                           List<Integer> selected = callback.songsFragment.adapter.getSelectedItems();
                           int cur;
                           // Positions are turned into Music objects before anything is removed,
                           // because removing from the adapter would shift later positions. For
                           // example, selected [1, 3] with the song at 3 playing gives one song to
                           // delete and one snackbar.
                           List<Music> temSongs = new ArrayList<>();
                           // The song that is currently playing is never removed
                           for (Integer y : selected) {
                               // A bad position throws here, and only that entry is skipped.
                               try {
                                   cur = (int) callback.songsFragment.songs.get(y).getId();
                                   if (callback.songsFragment.settings.currentPlayingSongId() != cur)
                                       temSongs.add( callback.songsFragment.songs.get(y) );
                                   else
                                       PlaylistMenuHelper.showSnackbarResource( callback.songsFragment.activity.findViewById(R.id.base_view_main),
                                               R.string.err_remove_curr_song, callback.songsFragment.activity );
                               } catch (Exception e) {e.printStackTrace();}
                           }


                           for (Music song : temSongs) {
                               try{callback.songsFragment.adapter.removeSong(song);}catch(Exception e){e.printStackTrace();}
                           }
                           MusicUtils.deleteSongs( callback.songsFragment.context, callback.songsFragment.activity.findViewById(R.id.base_view_main), temSongs );
                           // This flag makes the next play broadcast from PlaySongRunnable or
                           // RandomSongPlayRunnable carry songListUpdated true; those runnables
                           // then reset it to false.
                           callback.songsFragment.settings.songSonglistUpdated( true );

                           callback.songsFragment.adapter.clearSelection();
                       } catch (Exception e) {
                       }

                       // This runs even when the block above threw, so the action mode always
                       // closes after a confirmed delete.
                       callback.songsFragment.actionMode.finish();
                   }
               }
        }
