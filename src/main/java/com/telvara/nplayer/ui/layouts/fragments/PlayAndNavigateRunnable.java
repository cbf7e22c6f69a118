/*
 * Starts playback of the song at a given position in SongsFragment and, when the now-playing view
 * is enabled, asks the home activity to reload. PlaySongRunnable builds and sends the broadcast on
 * AsyncTask's background executor. The reload request is made on the calling thread.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.os.AsyncTask;

import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;

class PlayAndNavigateRunnable implements Runnable { final SongsFragment owner; final int position; PlayAndNavigateRunnable(SongsFragment songsFragment, int i) {
            owner = songsFragment;
            position = i;
        }

public void run() {

            try {
                AsyncTask.execute( new PlaySongRunnable( this ) );
            } catch (Exception e) {
                e.printStackTrace();
            }
            try{
                if (AppController.getNowPlayingShow())
                    ((NHomeActivity)owner.getActivity()).reloadDelayed();
            }catch(Exception e){
                e.printStackTrace();
                // This is reached if the setting check or the cast to NHomeActivity throws, for
                // example when getActivity() returns null; it then uses the fragment's stored
                // activity instead.
                owner.activity.reloadDelayed();
            }

        }
        }
