/*
 * Loads artists through ArtistSongsLoader, sorted by name in the direction saved in
 * AppPreferences, into the artists list that ArtistAdapter shows. The fragment is retained, so the
 * view is built once; onDestroyView detaches it so the next onCreateView can return it again.
 * refresh shows the spinner and restarts the loader; onLoadFinished fills the list and hides the
 * spinner. Choosing an order in the sort popup saves it and then refreshes.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Artist;
import com.telvara.nplayer.ui.widget.LVCircularCD;

import app.loader.ArtistSongsLoader;
import app.player.AppPreferences;
import app.ui.adapter.ArtistAdapter;

import java.util.ArrayList;
import java.util.Collection;

import peek.preview.ui.widget.PeekPreview;

/**
 * The artists page: every artist with its song and album counts. A tap expands a row to its
 * albums, a long press peeks at the artist's image, and the menu sorts by name.
 */
public class ArtistListFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Collection<Artist>>, PopupMenu.OnMenuItemClickListener {

    /**
     * The loader lives in the activity's LoaderManager, so another loader with id 20 there would
     * be reused in place of this one.
     */
    private static final int LOADER_ID = 20;

    ArtistAdapter adapter;
    /**
     * The adapter holds this same list object; the loader callbacks change it in place and notify,
     * so it must not be replaced by a new list.
     */
    private final ArrayList<Artist> artists = new ArrayList<>();
    private View rootView, emptyView, loadingView;
    private FastScrollRecyclerView recyclerView;
    private LVCircularCD loadingIndicator;
    private AppPreferences settings;
    /**
     * Null until the posted lookup in onCreateOptionsMenu has run.
     */
    View artistSortButton;

    /**
     * Saved value 0 sorts names ascending, 1 descending.
     */
    private String sortOrder() {
        // Saved 0 gives DEFAULT_SORT_ORDER + " ASC"; any other saved value gives " DESC".
        return MediaStore.Audio.Artists.DEFAULT_SORT_ORDER + (settings.artistListSortOrder() == 0 ? " ASC" : " DESC");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retained, so the view is inflated once and returned again on recreation.
        setRetainInstance(true);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_artist, container, false);
            // settings must be set before initLoader below, because onCreateLoader reads the sort
            // order from it.
            settings = new AppPreferences(AppController.getInstance());
            recyclerView = (FastScrollRecyclerView) rootView.findViewById(R.id.artist_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            emptyView = rootView.findViewById(R.id.artist_empty_view);
            loadingView = rootView.findViewById(R.id.songs_loading_view);
            loadingIndicator = (LVCircularCD) rootView.findViewById(R.id.lv_circularCD);
            loadingIndicator.setTheme(settings.isCurrentThemeDark());
            PeekPreview peekPreview = (PeekPreview) rootView.findViewById(R.id.artist_peek_preview);
            adapter = new ArtistAdapter(getActivity(), artists, this, peekPreview);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new ScrollIdleListener(this));
            setHasOptionsMenu(true);
            loadingView.setVisibility(View.VISIBLE);
            loadingIndicator.startSpin();
            // initLoader reuses a loader that already has this id, along with its last result;
            // only a new loader calls onCreateLoader.
            getActivity().getSupportLoaderManager().initLoader(LOADER_ID, null, this);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The retained rootView must leave its old container before it can be added again.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        super.onDestroyView();
    }

    public void refresh() {
        loadingView.setVisibility(View.VISIBLE);
        loadingIndicator.startSpin();
        // restartLoader drops the old loader, so onCreateLoader runs again with the current sort
        // order; forceLoad starts loading at once.
        getActivity().getSupportLoaderManager().restartLoader(LOADER_ID, null, this).forceLoad();
    }

    /**
     * Back collapses an expanded row, or goes to the home screen's fallback.
     */
    public void onBackPressed() {
        adapter.onBackPressed();
    }

    @Override
    public Loader<Collection<Artist>> onCreateLoader(int id, Bundle args) {
        // The sort order is read only when the loader is created, so a changed setting takes
        // effect only through refresh.
        return new ArtistSongsLoader(getActivity().getApplicationContext(), sortOrder());
    }

    @Override
    public void onLoadFinished(Loader<Collection<Artist>> loader, Collection<Artist> data) {
        artists.clear();
        artists.addAll(data);
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
        loadingIndicator.stopSpin();
        // An empty result shows the empty view in place of the list.
        emptyView.setVisibility(artists.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(artists.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoaderReset(Loader<Collection<Artist>> loader) {
        // The rows are dropped once the loader's data is no longer valid.
        artists.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.artistlist_menu, menu);
        // The sort button's view is not in the toolbar until the menu has been laid out, so the
        // lookup is posted to run later; a detached fragment stores null.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                artistSortButton = getActivity() == null ? null : getActivity().findViewById(R.id.action_artist_sort);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_artist_sort) {
            return super.onOptionsItemSelected(item);
        }
        // Before the lookup has run, or when the button is not found, the popup is anchored to the
        // list.
        PopupMenu popup = new PopupMenu(getActivity(), artistSortButton != null ? artistSortButton : recyclerView);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.popup_artist_sort);
        popup.show();
        // The saved order (0 or 1) is used as the item index, so popup_artist_sort must list
        // ascending first and descending second.
        popup.getMenu().getItem(settings.artistListSortOrder()).setChecked(true);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.sort_name_asc) {
            settings.artistListSortOrder(0);
        } else if (item.getItemId() == R.id.sort_name_desc) {
            settings.artistListSortOrder(1);
        } else {
            // Unknown items change nothing and do not refresh.
            return false;
        }
        refresh();
        return false;
    }
}
