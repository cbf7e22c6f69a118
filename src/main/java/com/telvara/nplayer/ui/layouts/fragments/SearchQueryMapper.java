/*
 * Runs MediaQuery.search for a query, reaching the fragment's context through the owning
 * SearchQueryFlatMapper; this is the step that turns typed text into a SearchResult.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import com.telvara.nplayer.items.SearchResult;

import app.loader.MediaQuery;

import io.reactivex.functions.Function;

class SearchQueryMapper implements Function<String, SearchResult> {
    private final SearchQueryFlatMapper owner;

    SearchQueryMapper(SearchQueryFlatMapper searchQueryFlatMapper) {
        this.owner = searchQueryFlatMapper;
    }

    @Override
    public SearchResult apply(String query) {
        return MediaQuery.search(this.owner.searchFragment.context, query);
    }
}
