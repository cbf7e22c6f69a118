package com.telvara.nplayer.ui.layouts.activity;

import android.view.MotionEvent;
import android.view.View;


import com.telvara.nplayer.service.PlayerService;
import com.telvara.nplayer.stubs.TestMedia;

import org.robolectric.Robolectric;

/** The start of the equalizer, sleep-timer and About tests: the player running, the home screen up. */
final class EqHome {

    private EqHome() {
    }

    static PlayerService service;

    static NHomeActivity launch() {
        TestMedia.registerMediaStore();
        service = TestMedia.startPlayerService();
        NHomeActivity home = Robolectric.buildActivity(NHomeActivity.class).setup().get();
        TestMedia.settle();
        return home;
    }

    /** Taps the drawer item with the given id, as the user does. */
    static void drawer(NHomeActivity home, int itemId) {
        home.navigationView.getMenu().performIdentifierAction(itemId, 0);
        TestMedia.settle();
    }

    /** A finger put down and lifted at (x, y) of the view. */
    static void touch(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
