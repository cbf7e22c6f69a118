package com.telvara.nplayer.ui.layouts.fragments;

import com.telvara.nplayer.items.SearchResult;

import io.reactivex.f_2;
import io.reactivex.functions.Function;

/**
 * Passes each query to SearchQueryMapper, giving one SearchResult source per query.
 */
class SearchQueryFlatMapper implements Function<String, io.reactivex.g_2<SearchResult>> {
    final SearchFragment searchFragment;

    SearchQueryFlatMapper(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public io.reactivex.g_2<SearchResult> apply(String query) {
        return f_2.a(query).b(new SearchQueryMapper(this));
    }
}
