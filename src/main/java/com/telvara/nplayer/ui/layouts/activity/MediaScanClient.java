/*
 * Runs a media scan of the edited song and then closes the tag editor. Once connected, the scanner
 * is asked to scan songUri as audio. When the scan completes the connection is dropped, the song
 * list is flagged for refresh in app preferences, and the activity finishes with RESULT_OK and a
 * fade. Exceptions in both callbacks are swallowed.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;

import app.player.AppPreferences;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;

class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    final EditTagSongActivity editActivity;
    MediaScanClient(EditTagSongActivity activity){
        editActivity = activity;
    }

    @Override
    public void onMediaScannerConnected() {
        try {
            editActivity.mediaScanner.scanFile(editActivity.songUri, "audio/*");
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
        try {

            editActivity.mediaScanner.disconnect();
            //refresh list
            AppPreferences settings = new AppPreferences(AppController.getInstance());
            settings.songListShouldRefresh(true);

            editActivity.setResult(Activity.RESULT_OK);

            editActivity.finish();
            editActivity.overridePendingTransition( R.anim.fade_in, R.anim.fade_out );
        } catch (Exception ignored) {
        }
    }
}
