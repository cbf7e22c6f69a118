package com.telvara.nplayer.ui.layouts.fragments;

import android.support.v7.widget.GridLayoutManager;

/**
 * Span sizes for the search grid; each value must stay within the 2 spans SearchFragment gives the
 * layout manager.
 */
class SearchSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final SearchFragment searchFragment;

    SearchSpanSizeLookup(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    // Items of view type 4 take one column of the two-column grid, all others the full row
    @Override
    public int getSpanSize(int i) {
        return searchFragment.resultsAdapter.viewTypeOf(i) == 4 ? 1 : 2;
    }
}
