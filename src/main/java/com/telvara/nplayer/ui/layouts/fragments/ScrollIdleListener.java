/*
 * Scroll listener that calls the owning ArtistListFragment's adapter onDragStart each time the
 * list enters the dragging state; other states and plain scroll offsets only reach the base class.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.support.v7.widget.RecyclerView;

class ScrollIdleListener extends RecyclerView.OnScrollListener {

    final ArtistListFragment owner;

    ScrollIdleListener(ArtistListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            owner.adapter.onDragStart();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

}
