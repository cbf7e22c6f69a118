/*
 * Binds a SearchFragment and a query so that SearchFragment.queryItems runs only when call() is
 * invoked, returning its SearchResult to whatever executes the Callable.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import com.telvara.nplayer.items.SearchResult;

import java.util.concurrent.Callable;

public final class ResultCallable implements Callable<SearchResult> { final SearchFragment target; final String query; public ResultCallable(SearchFragment searchFragment, String str) {
        target = searchFragment;
        query = str;
    }

public final SearchResult call() {
        return SearchFragment.queryItems(target, query);
    }
    }
