package com.telvara.nplayer.ui.layouts.activity;

class PlaylistSwipeBackListener2 implements com.jude.swipbackhelper.f_2 {
    final PlaylistSystemActivity activity;

    PlaylistSwipeBackListener2(PlaylistSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(float fractionAnywhere, int fractionOnEdge) {

    }

    @Override
    public void b() {

    }

    /**
     * Handled the same as pressing back; the other two callbacks do nothing.
     */
    @Override
    public void a() {
        activity.onBackPressed();
    }
}
