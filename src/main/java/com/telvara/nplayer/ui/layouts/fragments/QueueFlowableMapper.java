package com.telvara.nplayer.ui.layouts.fragments;

import io.reactivex.f_2;
import io.reactivex.g_2;
import io.reactivex.functions.Function;

import com.telvara.nplayer.items.QueueEvent;

class QueueFlowableMapper implements Function<QueueEvent, g_2<QueueEvent>> {
    final PlayerAlbumCoverFragment fragment;

    QueueFlowableMapper(PlayerAlbumCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public g_2<QueueEvent> apply(QueueEvent event) {
        // Each event is passed through QueuePlaybackMapper, which returns it unchanged.
        return f_2.a(event)
            .b(new QueuePlaybackMapper(this));
    }
}
