/*
 * Forwards album cover colors from the pager adapter to PlayerAlbumCoverFragment, dropping any
 * color whose page position differs from fragment.position.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import app.ui.adapter.AlbumCoverPagerAdapter;

class AlbumColorReceiver implements AlbumCoverPagerAdapter.AlbumCoverFragment.ColorReceiver {
    final PlayerAlbumCoverFragment fragment;

    AlbumColorReceiver(PlayerAlbumCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onColorChanged(int color, int pos) {
        if (fragment.position == pos)
            fragment.notifyColor(color);
    }
}
