/*
 * Wraps text so that CreatePlaylistInputCallback.createPlaylist runs only when call() is invoked
 * by whatever executes this Callable; the raw Callable type returns the result as Object.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import java.util.concurrent.Callable;

public final class CharSequenceCallable implements Callable { final CharSequence text; public CharSequenceCallable(CharSequence charSequence) {
        text = charSequence;
    }

public final Object call() {
        return CreatePlaylistInputCallback.createPlaylist(text);
    }
    }
