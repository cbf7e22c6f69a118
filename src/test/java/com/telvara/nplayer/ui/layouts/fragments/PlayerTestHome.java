package com.telvara.nplayer.ui.layouts.fragments;

import android.content.Intent;


import com.telvara.nplayer.R;
import com.telvara.nplayer.service.PlayerService;
import com.telvara.nplayer.stubs.TestMedia;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;

import org.jaudiotagger.tag.FieldKey;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The home screen as it starts, with two songs in the media store and PlayerService running, the
 * first song playing. Statics that outlive a test are dropped first.
 */
final class PlayerTestHome {

    final long alpha;
    final long beta;
    final PlayerService service;
    final NHomeActivity home;
    final PlayerFragment panel;

    PlayerTestHome() throws Exception {
        TestMedia.registerMediaStore();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "music");
        dir.mkdirs();
        alpha = TestMedia.addSong(new File(dir, "a.mp3"), 20, FieldKey.TITLE, "Alpha", FieldKey.ARTIST, "Ann", FieldKey.ALBUM, "First");
        beta = TestMedia.addSong(new File(dir, "b.mp3"), 30, FieldKey.TITLE, "Beta", FieldKey.ARTIST, "Bob", FieldKey.ALBUM, "Second");
        service = TestMedia.startPlayerService();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), NHomeActivity.class);
        home = Robolectric.buildActivity(NHomeActivity.class, launcher).setup().get();
        TestMedia.settle();
        panel = (PlayerFragment) home.getSupportFragmentManager().findFragmentById(R.id.player_panel_holder);
        Intent play = new Intent(PlayerService.ACTION_PLAY_ALL_SONGS);
        play.putExtra("songId", alpha);
        play.putExtra("pos", 0);
        play.putExtra("songListUpdated", true);
        home.sendBroadcast(play);
        TestMedia.settle();
    }

    /**
     * Lets the main looper and background work run until the condition holds, for at most about
     * 8 s of real time and 4 s of the looper's clock (the songs play on that clock).
     */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(40);
        }
    }

    String text(int id) {
        return ((android.widget.TextView) home.findViewById(id)).getText().toString();
    }

    /** Whether a broadcast with this action went out. */
    boolean sent(String action) {
        return !com.telvara.nplayer.stubs.PlaylistUi.broadcasts(action).isEmpty();
    }

    boolean playing() {
        return service.getPlayerHandler(home).getPlayer().isPlaying();
    }
}
