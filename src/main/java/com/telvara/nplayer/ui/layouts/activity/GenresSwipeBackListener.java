package com.telvara.nplayer.ui.layouts.activity;

/**
 * a() closes the screen as if back were pressed; the other callbacks do nothing.
 */
class GenresSwipeBackListener implements com.jude.swipbackhelper.f_2 {
    final GenreslistActivity genresActivity;
    GenresSwipeBackListener(GenreslistActivity activity){
        genresActivity = activity;
    }

    @Override
    public void a() {
        genresActivity.onBackPressed();
    }

    @Override
    public void a(float swipeBackFraction, int swipeBackFactor) {

    }

    @Override
    public void b() {

    }
}
