/*
 * Forwards every value this RxJava consumer receives to PlayerFragment.onPrevClicked, passing
 * along the fragment given at construction.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import io.reactivex.functions.Consumer;

public final class FragmentStateConsumer implements Consumer {
    private final PlayerFragment fragment;

    public FragmentStateConsumer(PlayerFragment playerFragment) {
        this.fragment = playerFragment;
    }

    @Override
    public final void accept(Object value) {
        PlayerFragment.onPrevClicked(this.fragment, value);
    }
}
