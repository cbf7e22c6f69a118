package com.telvara.nplayer.ui.layouts.activity;

/**
 * onScrollToClose() closes the screen as if back were pressed; the other callbacks do nothing.
 */
class GenresSwipeBackListener implements com.jude.swipbackhelper.SwipeListener {
    final GenreslistActivity genresActivity;
    GenresSwipeBackListener(GenreslistActivity activity){
        genresActivity = activity;
    }

    @Override
    public void onScrollToClose() {
        genresActivity.onBackPressed();
    }

    @Override
    public void onScroll(float swipeBackFraction, int swipeBackFactor) {

    }

    @Override
    public void onEdgeTouch() {

    }
}
