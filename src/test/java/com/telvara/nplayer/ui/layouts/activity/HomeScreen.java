package com.telvara.nplayer.ui.layouts.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvara.nplayer.R;
import com.telvara.nplayer.service.PlayerService;
import com.telvara.nplayer.stubs.TestMedia;

import org.jaudiotagger.tag.FieldKey;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;


/**
 * The home tests' start: three songs in the media store, PlayerService running, and the home
 * screen started by the launcher's intent.
 */
public final class HomeScreen {

    /** The media store ids of Alpha, Beta and Gamma. */
    public static final long[] ids = new long[3];

    private HomeScreen() {
    }

    public static NHomeActivity launch() throws Exception {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    public static NHomeActivity launch(Intent intent) throws Exception {
        setUp();
        return start(intent);
    }

    /**
     * Alpha (Ann, First, Rock, 5 s), Beta (Bob, Second, Pop, 6 s) and Gamma (Ann, Third, Rock,
     * 7 s) in the media store, and PlayerService running.
     */
    public static void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestMedia.registerMediaStore();
        File dir = new File(app.getFilesDir(), "Music");
        dir.mkdirs();
        ids[0] = TestMedia.addSong(new File(dir, "a.mp3"), 5, FieldKey.TITLE, "Alpha", FieldKey.ARTIST, "Ann",
                FieldKey.ALBUM, "First", FieldKey.GENRE, "Rock");
        ids[1] = TestMedia.addSong(new File(dir, "b.mp3"), 6, FieldKey.TITLE, "Beta", FieldKey.ARTIST, "Bob",
                FieldKey.ALBUM, "Second", FieldKey.GENRE, "Pop");
        ids[2] = TestMedia.addSong(new File(dir, "c.mp3"), 7, FieldKey.TITLE, "Gamma", FieldKey.ARTIST, "Ann",
                FieldKey.ALBUM, "Third", FieldKey.GENRE, "Rock");
        TestMedia.startPlayerService();
    }

    public static NHomeActivity start(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), NHomeActivity.class);
        NHomeActivity home = Robolectric.buildActivity(NHomeActivity.class, intent).setup().get();
        TestMedia.settle();
        return home;
    }

    /** Makes the song with the given index current, as playing it from the songs list does. */
    public static void playing(int index) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PlayerService.ACTION_PLAY_ALL_SONGS)
                .putExtra("songId", ids[index]));
        TestMedia.settle();
    }

    /** Taps the drawer item with the given id, as the user does. */
    public static void drawer(NHomeActivity home, int itemId) {
        home.navigationView.getMenu().performIdentifierAction(itemId, 0);
        frames(home);
    }

    /**
     * Lets the looper run and draws the screen for a second, so that the drawer's animations,
     * which advance while the screen is drawn, come to their end.
     */
    public static void frames(NHomeActivity home) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            layout(home).draw(canvas);
        }
        TestMedia.settle();
    }

    private static View layout(NHomeActivity home) {
        View screen = home.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        return screen;
    }

    /** The row at position of the list with the given id, laid out on a 480 x 800 screen. */
    public static View row(NHomeActivity home, int listId, int position) {
        layout(home);
        RecyclerView list = (RecyclerView) home.findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The title shown in the mini player bar. */
    public static CharSequence miniBarTitle(NHomeActivity home) {
        return ((android.widget.TextView) home.findViewById(R.id.mini_player_song_name)).getText();
    }
}
