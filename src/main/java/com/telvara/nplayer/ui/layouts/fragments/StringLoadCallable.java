/*
 * Binds a NewPlaylistInputCallback and a string so that
 * NewPlaylistInputCallback.submitPlaylistName runs only when call() is invoked; the raw Callable
 * type returns its result as Object.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import java.util.concurrent.Callable;

public final class StringLoadCallable implements Callable { final NewPlaylistInputCallback target; final String query; public StringLoadCallable(NewPlaylistInputCallback newPlaylistInputCallback, String str) {
        target = newPlaylistInputCallback;
        query = str;
    }

public final Object call() {
        return NewPlaylistInputCallback.submitPlaylistName(target, query);
    }
    }
