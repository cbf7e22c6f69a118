/*
 * Handles each QueueEvent by storing its position on PlayerAlbumCoverFragment and pointing the
 * pager adapter's color receiver at that position.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import io.reactivex.functions.Consumer;

import app.ui.adapter.AlbumCoverPagerAdapter;

import com.telvara.nplayer.items.QueueEvent;

class AlbumCoverConsumer implements Consumer<QueueEvent> {
    final PlayerAlbumCoverFragment fragment;

    AlbumCoverConsumer(PlayerAlbumCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(QueueEvent event) {
        fragment.position = event.getPosition();
        // Until the pager has an adapter only the position is stored; the receiver is attached on
        // a later event.
        if (fragment.viewPager.getAdapter() != null)
            ((AlbumCoverPagerAdapter) fragment.viewPager.getAdapter()).setColorReceiver(fragment.colorReceiver, event.getPosition());
    }
}
