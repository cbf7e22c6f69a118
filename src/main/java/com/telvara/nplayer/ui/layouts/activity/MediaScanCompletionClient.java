/*
 * Media-scanner client that plays the scanned file's path as a single song once a scan completes;
 * the URI is ignored and the connection callback starts no scan itself.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanCompletionClient implements MediaScannerConnection.MediaScannerConnectionClient {

    final NHomeActivity activity;

    MediaScanCompletionClient(NHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaScannerConnected() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        activity.playSingleSong(path);
    }
}
