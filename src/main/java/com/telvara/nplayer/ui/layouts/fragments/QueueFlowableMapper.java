/*
 * Turns each QueueEvent into a one-item Observable run through QueuePlaybackMapper, so the event
 * passes on unchanged while playback may start as a side effect.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import com.telvara.nplayer.items.QueueEvent;

class QueueFlowableMapper implements Function<QueueEvent, ObservableSource<QueueEvent>> {
    final PlayerAlbumCoverFragment fragment;

    QueueFlowableMapper(PlayerAlbumCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ObservableSource<QueueEvent> apply(QueueEvent event) {
        return Observable.just(event)
            .map(new QueuePlaybackMapper(this));
    }
}
