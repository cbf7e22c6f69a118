/*
 * Applies a search result from SearchFragment's typing stream: it chooses the empty or the results
 * view, then refreshes the adapter and hides the suggestions.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.telvara.nplayer.items.SearchResult;

class SearchResultConsumer implements Consumer<SearchResult> {
    private final SearchFragment searchFragment;

    SearchResultConsumer(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void accept(SearchResult result) {
        // The result counts as empty only when all three lists are empty: 0 albums, 0 artists and
        // 2 songs still shows the results view.
        boolean isEmpty = true;
        if (result.getAlbums().size() > 0) {
            isEmpty = false;
        } else if (result.getArtists().size() > 0) {
            isEmpty = false;
        } else if (result.getSongs().size() > 0) {
            isEmpty = false;
        }
        if (isEmpty) {
            if (searchFragment.emptyView != null) {
                searchFragment.emptyView.setVisibility(View.VISIBLE);
                if (searchFragment.resultsView != null) {
                    searchFragment.resultsView.setVisibility(View.GONE);
                }
            }
        } else {
            if (searchFragment.emptyView != null) {
                searchFragment.emptyView.setVisibility(View.GONE);
            }
            if (searchFragment.resultsView != null) {
                searchFragment.resultsView.setVisibility(View.VISIBLE);
            }
        }
        // The adapter is refreshed for empty results too, not only for matches.
        searchFragment.resultsAdapter.refresh(result);
        searchFragment.searchBar.hideSuggestionsList();
    }
}
