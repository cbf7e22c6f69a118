package com.telvara.nplayer.stubs;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.jaudiotagger.tag.FieldKey;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.loader.MediaQuery;

import com.telvara.nplayer.R;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.service.PlayerService;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The artist, album, folder and genre tests' library and what they do as the user: music/a.mp3
 * Alpha (Ann, First, track 2, Rock), music/b.mp3 Beta (Bob, Second, Pop), music/c.mp3 Gamma (Ann,
 * First, track 1, Rock) and music/live/d.mp3 Delta (Ann, Live, Rock), with PlayerService running.
 */
public final class LibraryUi {

    public static File music;
    public static long alpha, beta, gamma, delta;
    public static PlayerService service;

    private LibraryUi() {
    }

    /** Fills a fresh media store and starts the service. */
    public static void setUp() throws Exception {
        TestMedia.registerMediaStore();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        music = new File(RuntimeEnvironment.getApplication().getFilesDir(), "music");
        new File(music, "live").mkdirs();
        alpha = TestMedia.addSong(new File(music, "a.mp3"), 5, FieldKey.TITLE, "Alpha", FieldKey.ARTIST, "Ann",
                FieldKey.ALBUM, "First", FieldKey.TRACK, "2", FieldKey.GENRE, "Rock");
        beta = TestMedia.addSong(new File(music, "b.mp3"), 6, FieldKey.TITLE, "Beta", FieldKey.ARTIST, "Bob",
                FieldKey.ALBUM, "Second", FieldKey.GENRE, "Pop");
        gamma = TestMedia.addSong(new File(music, "c.mp3"), 7, FieldKey.TITLE, "Gamma", FieldKey.ARTIST, "Ann",
                FieldKey.ALBUM, "First", FieldKey.TRACK, "1", FieldKey.GENRE, "Rock");
        delta = TestMedia.addSong(new File(music, "live/d.mp3"), 8, FieldKey.TITLE, "Delta", FieldKey.ARTIST, "Ann",
                FieldKey.ALBUM, "Live", FieldKey.GENRE, "Rock");
        service = TestMedia.startPlayerService();
    }

    /** The song the player is on. */
    public static Music playing() {
        return service.getPlayerHandler(RuntimeEnvironment.getApplication()).getCurrentSong();
    }

    /** Starts the home screen and opens the drawer item's page. */
    public static NHomeActivity openPage(int navItemId) {
        NHomeActivity home = Robolectric.buildActivity(NHomeActivity.class).setup().get();
        TestMedia.settle();
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(navItemId, 0);
        TestMedia.settle();
        return home;
    }

    /** Starts the activity with these extras (name, value, ...) in its intent, as a list row does. */
    public static <T extends Activity> T start(Class<T> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Long) {
                intent.putExtra((String) extras[i], (Long) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestMedia.settle();
        return activity;
    }

    /** Has the player play this song alone, as opening an audio file does. */
    public static void play(long songId) {
        Intent intent = new Intent(PlayerService.ACTION_PLAY_SINGLE);
        intent.putExtra("songId", songId);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        TestMedia.settle();
    }

    public static long albumOf(String file) {
        return MediaQuery.findSongByPath(new File(music, file).getPath(), RuntimeEnvironment.getApplication()).getAlbumId();
    }

    public static long genreId(String name) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "name=?", new String[]{name}, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    /** Turns on the setting that closes a list screen to the player after a tap. */
    public static void showNowPlayingAfterTap() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_key_now_playing_show", true).commit();
    }

    /** The row view at this adapter position. */
    public static View row(RecyclerView list, int position) {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            ShadowLooper.idleMainLooper();
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a view with this id in each row, in order. */
    public static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View view = row(list, i).findViewById(id);
            if (view != null) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** A finger flung across the view from x1 to x2. */
    public static void fling(View view, float x1, float x2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, 10, 0));
        TestMedia.settle();
    }

    /** A finger tapping the view, as the mini players' gesture helpers see it. */
    public static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        TestMedia.settle();
    }
}
