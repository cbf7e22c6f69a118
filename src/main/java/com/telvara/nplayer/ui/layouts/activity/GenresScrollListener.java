package com.telvara.nplayer.ui.layouts.activity;

import android.support.v7.widget.RecyclerView;

class GenresScrollListener extends RecyclerView.OnScrollListener {
    final GenreslistActivity genresActivity;
    GenresScrollListener(GenreslistActivity activity){
        genresActivity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A downward scroll (dy > 0) calls fab.hide() only while the fab is shown, and an upward
        // scroll calls fab.show(). A dy of 0 changes nothing.
        if (dy > 0 && genresActivity.fab.isShown()) {
            genresActivity.fab.hide();
        } else if (dy < 0) {
            genresActivity.fab.show();
        }
    }
}
