package com.telvara.nplayer.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.player.AppPreferences;
import app.player.PlayQueueManager;

import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.stubs.PlaylistUi;
import com.telvara.nplayer.stubs.TestMedia;

import org.jaudiotagger.tag.FieldKey;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Three songs in the media store (Alpha and Gamma, 3 s, by Ann on album First, genre Rock;
 * Beta, 5 s, by Bob on album Second, genre Pop; Gamma in the folder music/sub) and a started
 * PlayerService, with the statics of an earlier test dropped. The app's Rx io work runs on one
 * thread that settle() waits for, and settle() does not move the clock, so a song plays on only
 * when a test lets time pass.
 */
public abstract class PlayerServiceTestBase {

    private static final ExecutorService IO = Executors.newSingleThreadExecutor(work -> {
        Thread thread = new Thread(work, "test-io");
        thread.setDaemon(true);
        return thread;
    });

    protected Application app;
    protected PlayerService service;
    protected AppPreferences prefs;
    protected File musicDir;
    protected long alpha, beta, gamma;

    @Before
    public void startService() throws Exception {
        TestMedia.registerMediaStore();
        useIoThread();
        app = RuntimeEnvironment.getApplication();
        prefs = new AppPreferences(app);
        musicDir = new File(app.getFilesDir(), "music");
        new File(musicDir, "sub").mkdirs();
        alpha = TestMedia.addSong(new File(musicDir, "a.mp3"), 3, FieldKey.TITLE, "Alpha",
                FieldKey.ARTIST, "Ann", FieldKey.ALBUM, "First", FieldKey.GENRE, "Rock");
        beta = TestMedia.addSong(new File(musicDir, "b.mp3"), 5, FieldKey.TITLE, "Beta",
                FieldKey.ARTIST, "Bob", FieldKey.ALBUM, "Second", FieldKey.GENRE, "Pop");
        gamma = TestMedia.addSong(new File(musicDir, "sub/g.mp3"), 3, FieldKey.TITLE, "Gamma",
                FieldKey.ARTIST, "Ann", FieldKey.ALBUM, "First", FieldKey.GENRE, "Rock");
        service = TestMedia.startPlayerService();
    }

    /** Hands the app's Rx io work to the one thread that settle() waits for. */
    protected static void useIoThread() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(IO));
    }

    @After
    public void restoreIo() {
        RxJavaPlugins.reset();
    }

    /** Runs what the main looper has due and the io work it starts, until both are done. */
    protected static void settle() {
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper();
            try {
                IO.submit(() -> { }).get();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    protected PlayQueueManager queue() {
        return service.getPlayerHandler(app);
    }

    /** Settles until the condition holds, for work on threads of its own (Glide's art loads). */
    protected static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            settle();
            Thread.sleep(20);
        }
    }

    /** Sends a command broadcast as its senders do and lets the service finish it. */
    protected void send(Intent intent) {
        app.sendBroadcast(intent);
        settle();
    }

    /** Plays the whole library (Alpha, Beta, Gamma by title) from the given song. */
    protected void playAll(long songId) {
        send(new Intent("N_ACTION_PLAY_ALL_SONGS").putExtra("songId", songId)
                .putExtra("songListUpdated", true));
    }

    protected List<String> queueTitles() {
        List<String> titles = new ArrayList<>();
        for (Music song : queue().getQueue()) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    protected String current() {
        return queue().getCurrentSong().getTitle();
    }

    protected boolean playing() {
        return queue().getPlayer().isPlaying();
    }

    protected NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The playback notification as posted, or null. */
    protected Notification notification() {
        return Shadows.shadowOf(notificationManager()).getNotification(272448);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The last broadcast sent with the given action, or null. */
    protected Intent lastBroadcast(String action) {
        List<Intent> sent = PlaylistUi.broadcasts(action);
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }
}
