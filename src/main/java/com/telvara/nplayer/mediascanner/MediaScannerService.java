package com.telvara.nplayer.mediascanner;

import android.app.Service;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import app.player.AppPreferences;

import java.io.File;
import java.util.ArrayList;

/**
 * Rescans the music folder chosen in the settings (the whole external storage while none is
 * chosen) so the media store picks up added, changed and removed files. Started by
 * MediaScanActivity; stops itself once every file has been scanned.
 */
public class MediaScannerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String folder = new AppPreferences(MediaScannerService.this).selectedMusicFolder();
                File root = "blank".equals(folder) ? Environment.getExternalStorageDirectory() : new File(folder);

                final ArrayList<String> paths = new ArrayList<>();
                addFiles(root, paths);

                if (paths.isEmpty()) {
                    stopSelf(startId);
                    return;
                }

                MediaScannerConnection.scanFile(MediaScannerService.this, paths.toArray(new String[0]), null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            private int scanned = 0;

                            @Override
                            public synchronized void onScanCompleted(String path, Uri uri) {
                                if (++scanned == paths.size()) {
                                    stopSelf(startId);
                                }
                            }
                        });
            }
        }).start();

        return START_NOT_STICKY;
    }

    private void addFiles(File dir, ArrayList<String> paths) {
        File[] files = dir.listFiles();

        if (files == null) {
            return;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                addFiles(file, paths);
            } else {
                paths.add(file.getAbsolutePath());
            }
        }
    }
}
