/*
 * Passes each QueueEvent through unchanged, first starting playback of its position when
 * shouldPlay is set and it differs from the stored playing position.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import io.reactivex.functions.Function;

import com.telvara.nplayer.items.QueueEvent;

class QueuePlaybackMapper implements Function {
    final QueueFlowableMapper owner;

    QueuePlaybackMapper(QueueFlowableMapper owner) {
        this.owner = owner;

    }

    public QueueEvent playIfChanged(QueueEvent event) {
        // For example, stored 3 and event 5 with shouldPlay plays 5; an event for 3 plays nothing.
        if (event.getPosition() != owner.fragment.settings.currentPlayingPos())
            if (event.shouldPlay())
                owner.fragment.activity.getPlayerService().playQueuePos(event.getPosition());

        return event;
    }

    @Override
    public Object apply(Object event) {
        playIfChanged((QueueEvent) event);

        return event;
    }
}
