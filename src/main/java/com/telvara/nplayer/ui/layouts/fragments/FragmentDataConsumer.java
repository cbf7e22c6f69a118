/*
 * Forwards every value this RxJava consumer receives to PlayerFragment.onPlayPauseClicked,
 * together with the fragment it was built with.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import io.reactivex.functions.Consumer;

public final class FragmentDataConsumer implements Consumer {
    private final PlayerFragment fragment;

    public FragmentDataConsumer(PlayerFragment playerFragment) {
        this.fragment = playerFragment;
    }

    @Override
    public final void accept(Object value) {
        PlayerFragment.onPlayPauseClicked(this.fragment, value);
    }
}
