package com.telvara.nplayer.stubs;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.service.PlayerService;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;

import app.player.AppPreferences;
import app.player.MediaStorePlaylists;
import app.player.PlayHistoryDatabase;
import app.player.PlayQueueManager;
import app.player.PlaybackBackupDatabase;
import app.player.PlaybackDatabase;
import app.player.PlayerNotification;
import app.player.PlaylistDatabase;
import app.rx.PageObservable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The tests' side of the media store stand-in: registers it with Robolectric and fills it with
 * small tagged audio files, which ShadowMediaPlayer is then able to play.
 */
public final class TestMedia {

    /** Held so that jaudiotagger's log stays quiet. */
    private static final Logger TAGGER_LOG = Logger.getLogger("org.jaudiotagger");

    static {
        TAGGER_LOG.setLevel(Level.OFF);
    }

    private TestMedia() {
    }

    /**
     * Starts the app as a new process would, then registers an empty media store. Robolectric keeps
     * statics between tests, so the play queue, notification, databases, preferences, the service
     * AppController holds, the home screen's resumed flag, the cover pager's drag state and Glide
     * (bound, with its application-wide request manager, to its application) of an earlier test go
     * first.
     */
    public static void registerMediaStore() {
        PlayQueueManager.release();
        PlayerNotification.release();
        for (Class<?> type : new Class<?>[]{PlaybackDatabase.class, PlaybackBackupDatabase.class,
                PlayHistoryDatabase.class, PlaylistDatabase.class, MediaStorePlaylists.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        ReflectionHelpers.setStaticField(AppPreferences.class, "prefs", null);
        ReflectionHelpers.setStaticField(PageObservable.class, "userDragged", false);
        ReflectionHelpers.setStaticField(PageObservable.class, "scrollState", 0);
        ReflectionHelpers.setStaticField(AppController.class, "playerService", null);
        ReflectionHelpers.setStaticField(AppController.class, "serviceBound", false);
        ReflectionHelpers.setStaticField(AppController.class, "inForeground", false);
        NHomeActivity.isResumed = false;
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Writes an MP3 of silence lasting about seconds (36 ms frames, 32 kbit/s mono) to file, tags it
     * with the given FieldKey and value pairs, scans it into the media store and gives
     * ShadowMediaPlayer its duration for the data source the player is handed (the file's path
     * parsed as a Uri). Returns the song's media store id.
     */
    public static long addSong(File file, int seconds, Object... fieldsAndValues) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int frames = seconds * 1000 / 36;
        byte[] frame = new byte[144];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x18;
        frame[3] = (byte) 0xC0;
        try (OutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < frames; i++) {
                out.write(frame);
            }
        }
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            tag.setField((FieldKey) fieldsAndValues[i], (String) fieldsAndValues[i + 1]);
        }
        audio.commit();
        Uri song = MediaStoreProvider.scanFile(context, file);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(file.getPath())),
                new ShadowMediaPlayer.MediaInfo(frames * 36, 0));
        return ContentUris.parseId(song);
    }

    /**
     * Does the host's part for PlayerService, as Android would on startService and bindService:
     * creates and starts it, and hands its binder to every later bindService call.
     */
    public static PlayerService startPlayerService() {
        Application app = RuntimeEnvironment.getApplication();
        PlayerService service = Robolectric.buildService(PlayerService.class,
                new Intent(app, PlayerService.class)).create().startCommand(0, 1).get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PlayerService.class), service.onBind(null));
        settle();
        return service;
    }

    /** Lets the main looper and the app's background (Rx io) work run until things are quiet. */
    public static void settle() {
        for (int i = 0; i < 8; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
