/*
 * Checks that opening the rescan activity starts the media scanner service for the chosen music
 * folder, and that this service passes both a top-level file and a file in a subfolder to the
 * media scanner. The test stores the folder in the app preferences first and then builds the
 * activity. It takes the service intent the activity left behind and runs that service by hand,
 * because Robolectric only records a service start.
 */
package com.telvara.nplayer.mediascanner;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import app.player.AppPreferences;

import com.telvara.nplayer.ui.layouts.activity.MediaScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/** The launcher's rescan entry hands every file of the music folder to the media scanner. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackMediaRescanTest {

    @Test
    public void rescanEntryScansTheMusicFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File music = new File(app.getFilesDir(), "music");
        // mkdirs on the subfolder also creates the music folder above it, so both empty files
        // below can be made.
        new File(music, "sub").mkdirs();
        File a = new File(music, "a.mp3");
        File b = new File(music, "sub/b.mp3");
        a.createNewFile();
        b.createNewFile();
        new AppPreferences(app).selectedMusicFolder(music.getPath());

        Robolectric.buildActivity(MediaScanActivity.class).setup();
        Intent scan = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(MediaScannerService.class.getName(), scan.getComponent().getClassName());
        Robolectric.buildService(MediaScannerService.class, scan).create().startCommand(0, 1);
        // The paths may arrive after startCommand returns, so this polls up to 100 times at 20 ms,
        // about two seconds, until two paths are saved. The assertion below still fails if they
        // never arrive.
        for (int i = 0; i < 100 && ShadowMediaScannerConnection.getSavedPaths().size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(new HashSet<>(Arrays.asList(a.getAbsolutePath(), b.getAbsolutePath())),
                ShadowMediaScannerConnection.getSavedPaths());
    }
}
