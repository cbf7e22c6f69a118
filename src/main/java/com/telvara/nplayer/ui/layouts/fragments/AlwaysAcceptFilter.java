/*
 * Predicate over QueueEvent that returns true for every event, so filtering a stream with it lets
 * all events through unchanged.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import io.reactivex.functions.Predicate;

import com.telvara.nplayer.items.QueueEvent;

class AlwaysAcceptFilter implements Predicate<QueueEvent> {
    final PlayerAlbumCoverFragment fragment;

    AlwaysAcceptFilter(PlayerAlbumCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean test(QueueEvent obj) {
        return true;
    }
}
