package com.telvara.nplayer.ui.layouts.fragments;

import android.support.v7.widget.RecyclerView;

class ScrollVisibilityListener extends RecyclerView.OnScrollListener { final SongsFragment fragment; ScrollVisibilityListener(SongsFragment songsFragment) {
            fragment = songsFragment;
        }

@Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // Positive dy calls fab.hide() only while fab is shown; negative dy always calls fab.show();
            // zero does nothing.
            if (dy > 0) {
                if (fragment.fab.isShown())
                    fragment.fab.hide();
            } else if (dy < 0) {
                fragment.fab.show();
            }

        }
        }
