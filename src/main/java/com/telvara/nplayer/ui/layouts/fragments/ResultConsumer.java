/*
 * RxJava Consumer that passes each emitted value, untyped, together with its PlayerFragment to
 * PlayerFragment.onShuffleClicked.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import io.reactivex.functions.Consumer;

public final class ResultConsumer implements Consumer { final PlayerFragment fragment; public ResultConsumer(PlayerFragment playerFragment) {
        fragment = playerFragment;
    }

public final void accept(Object obj) {
        PlayerFragment.onShuffleClicked(fragment, obj);
    }
    }
