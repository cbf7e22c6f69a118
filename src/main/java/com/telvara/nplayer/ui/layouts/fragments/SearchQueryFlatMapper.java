/*
 * Turns each query into a one-item Observable mapped by SearchQueryMapper; in SearchFragment it
 * runs under switchMap, which keeps only the inner stream of the latest query.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import com.telvara.nplayer.items.SearchResult;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

class SearchQueryFlatMapper implements Function<String, io.reactivex.ObservableSource<SearchResult>> {
    final SearchFragment searchFragment;

    SearchQueryFlatMapper(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public io.reactivex.ObservableSource<SearchResult> apply(String query) {
        return Observable.just(query).map(new SearchQueryMapper(this));
    }
}
