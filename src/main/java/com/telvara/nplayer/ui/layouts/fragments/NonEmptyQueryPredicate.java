/*
 * Filter in SearchFragment's typing stream that drops empty query strings, so only non-empty text
 * reaches distinctUntilChanged and the search.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import io.reactivex.functions.Predicate;

class NonEmptyQueryPredicate implements Predicate<String> {
    private final SearchFragment searchFragment;

    NonEmptyQueryPredicate(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public boolean test(String query) {
        return !query.isEmpty();
    }
}
