/*
 * Counts scan completions down from the number of paths. When the count reaches zero it
 * disconnects and posts itself to the UI thread, whose run calls onScanFinished. Scanning starts
 * only when the creator calls connection.connect(), as writeTags does.
 */
package com.telvara.nplayer.ui.layouts.activity.tageditor;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.List;

/**
 * Rescans the edited files; after the last one the editor finishes on its main thread.
 */
class TagScanClient implements MediaScannerConnection.MediaScannerConnectionClient, Runnable {
    final BaseTagEditorActivity activity;
    final List<String> paths;
    final MediaScannerConnection connection;
    private int remaining;

    TagScanClient(BaseTagEditorActivity activity, List<String> paths) {
        this.activity = activity;
        this.paths = paths;
        this.remaining = paths.size();
        this.connection = new MediaScannerConnection(activity.getApplicationContext(), this);
    }

    @Override
    public void onMediaScannerConnected() {
        // With no paths no scan callback would ever come, so one completion is faked; remaining
        // goes from 0 to -1, which still finishes, and the loop below does nothing.
        if (paths.isEmpty()) {
            onScanCompleted(null, null);
        }
        for (String path : paths) {
            connection.scanFile(path, "audio/*");
        }
    }

    @Override
    public synchronized void onScanCompleted(String path, Uri uri) {
        remaining--;
        if (remaining <= 0) {
            connection.disconnect();
            activity.runOnUiThread(this);
        }
    }

    @Override
    public void run() {
        activity.onScanFinished();
    }
}
