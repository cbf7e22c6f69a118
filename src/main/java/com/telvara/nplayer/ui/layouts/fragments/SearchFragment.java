/*
 * Shows media search results in a two-column grid, driven by a MaterialSearchBar found in the host
 * activity's layout. setupSearch builds an adapter from empty lists and subscribes a typing
 * stream. Text is debounced for 400 ms, and empty and repeated queries are dropped. Each query is
 * searched through SearchQueryFlatMapper, and the result goes to SearchResultConsumer on the main
 * thread. runSearch serves confirmed queries through ResultCallable. The view and the typing
 * subscription are rebuilt on each onCreateView, and the subscription is disposed in
 * onDestroyView; the host activity stays cached between onAttach and onDetach.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.ui.adapter.SearchAdapter;
import app.ui.decoration.GroupSpacingDecoration;
import app.loader.MediaQuery;
import app.rx.SearchObservable;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.SearchResult;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;
import com.mancj.materialsearchbar.MaterialSearchBar;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class SearchFragment extends Fragment {
    public MaterialSearchBar searchBar;
    Context context;
    RecyclerView resultsView;
    View emptyView;
    SearchAdapter resultsAdapter;
    NHomeActivity activity;
    private View rootView;
    /**
     * Held so onDestroyView can end the typing subscription before the next onCreateView creates
     * another.
     */
    private Disposable searchDisposable;

    /**
     * Runs MediaQuery.search with the fragment's context, which stays null until onCreateView has
     * run.
     */
    public static SearchResult queryItems(SearchFragment searchFragment, String query) {
        return MediaQuery.search(searchFragment.context, query);
    }

    private void setupSearch() {
        // Three empty lists, so the adapter starts with no songs, albums or artists until the
        // first result.
        SearchResult initialSearchResults = new SearchResult(new ArrayList(), new ArrayList(), new ArrayList());

        resultsView = (RecyclerView) rootView.findViewById(R.id.search_view_results);
        emptyView = rootView.findViewById(R.id.search_empty_view);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new SearchSpanSizeLookup(this));
        resultsView.setLayoutManager(layoutManager);
        resultsAdapter = new SearchAdapter(context,
                this,
                initialSearchResults.getSongs(),
                initialSearchResults.getAlbums(),
                initialSearchResults.getArtists()
        );
        resultsView.addItemDecoration(new GroupSpacingDecoration(AppController.toPixels(1F),
                resultsAdapter));
        resultsView.setAdapter(resultsAdapter);
        emptyView.setVisibility(View.VISIBLE);
        resultsView.setVisibility(View.GONE);

        // Looked up in the activity's views, not rootView, so the host layout must contain
        // R.id.searchBar.
        searchBar = (MaterialSearchBar) getNHomeActivity().findViewById(R.id.searchBar);
        searchBar.setOnSearchActionListener(new SearchBarActionListener(this));
        searchBar.setPlaceHolder(activity.getString(R.string.search));
        searchBar.setText("");
        searchBar.enableSearch();
        searchBar.setCardViewElevation(2);

        // Search as the user types, after a short pause, off the main thread
        searchDisposable = SearchObservable.searchTextChanges(searchBar)
                .debounce(400L, TimeUnit.MILLISECONDS)
                .filter(new NonEmptyQueryPredicate(this))
                .distinctUntilChanged()
                .switchMap(new SearchQueryFlatMapper(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SearchResultConsumer(this));
    }

    public void runSearch(String query) {
        try {
            // matches("") is true only for an empty query, which shows the empty view; a null
            // query throws, and the catch block leaves the views unchanged.
            if (query.matches("")) {
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                    if (resultsView != null) {
                        resultsView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                if (resultsView != null) {
                    resultsView.setVisibility(View.VISIBLE);
                }
                // The result is not checked for emptiness, so the results view stays visible even
                // with no matches.
                Observable.fromCallable(new ResultCallable(this, query))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            resultsAdapter.refresh(result);
                            searchBar.hideSuggestionsList();
                        });

            }
        } catch (Exception e) {
        }
    }

    /**
     * Unlike runSearch, this has no null checks, so both views must already exist.
     */
    public void showEmptyState(boolean shouldShow) {
        if (shouldShow) {
            emptyView.setVisibility(View.VISIBLE);
            resultsView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            resultsView.setVisibility(View.VISIBLE);
        }
    }

    public String getQuery() {
        return searchBar.getText();
    }

    public NHomeActivity getNHomeActivity() {
        if (activity == null) {
            activity = (NHomeActivity) getActivity();
            return activity;
        } else return activity;
    }

    /**
     * The first back closes search mode; a back while search is already closed finishes the whole
     * activity.
     */
    public void handleBack() {
        if (searchBar.isSearchEnabled()) {
            searchBar.disableSearch();
        } else {
            getNHomeActivity().finish();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (NHomeActivity) activity;
    }

    /**
     * Both overloads cache the host, which must be an NHomeActivity; onDetach clears it so
     * getNHomeActivity reads getActivity() afresh.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (NHomeActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The instance is retained, but the view is inflated again and setupSearch reruns on every
        // call.
        setRetainInstance(true);
        // ADJUST_RESIZE makes the window shrink for the keyboard rather than pan over the results.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        context = rootView.getContext();
        setupSearch();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (searchDisposable != null) {
            searchDisposable.dispose();
            searchDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }
}
