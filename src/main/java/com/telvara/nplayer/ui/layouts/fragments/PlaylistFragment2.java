/*
 * Lists playlists in a RecyclerView, fed by loader id 142 on the home activity's loader manager,
 * which builds an ArtistLoader. The instance is retained and onCreateView builds the view only
 * once; initViews starts the spinner and creates the adapter before the loader starts. Each load
 * result replaces the list contents and switches between the list and the empty view.
 * reloadPlaylists and onResume restart the loader when PlayerPanelSlideListener reports changed
 * system playlists.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.ui.adapter.PlaylistAdapter2;
import app.ui.decoration.DividerDecoration;
import app.loader.ArtistLoader;
import app.player.AppPreferences;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Playlist;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;
import com.telvara.nplayer.ui.widget.LVCircularCD;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collection;

public class PlaylistFragment2 extends Fragment implements LoaderManager.LoaderCallbacks<Collection<Playlist>> {
    CompositeDisposable disposables = new CompositeDisposable();
    private PlaylistAdapter2 adapter;
    private View rootView;
    private RecyclerView playlistView;
    private AppPreferences settings;
    private View emptyView;
    private View loadingView;
    private LVCircularCD circularLoader;
    private NHomeActivity activity;
    /**
     * Number of items added by the last load, used as the removal range before the next load's
     * items are inserted.
     */
    private int lastCount = 0;
    /**
     * The list given to the adapter; loads change it in place and then notify the adapter instead
     * of replacing it.
     */
    private ArrayList<Playlist> playlists;
    Context context;

    /**
     * Needs rootView and settings first, which onCreateView sets; the spinner started here stops
     * only in showEmpty or showList.
     */
    private void initViews() {
        playlistView = (RecyclerView) rootView.findViewById(R.id.playlistContainer);
        emptyView = rootView.findViewById(R.id.playlist_empty_view);
        loadingView = rootView.findViewById(R.id.songs_loading_view);
        circularLoader = (LVCircularCD) rootView.findViewById(R.id.lv_circularCD);
        circularLoader.setTheme(settings.isCurrentThemeDark());
        circularLoader.startSpin();
        setup();
        setHasOptionsMenu(true);
    }

    private void setup() {
        setupRecycler();
    }

    private void setupRecycler() {
        playlistView.setLayoutManager(new LinearLayoutManager(context));
        if (AppController.getShowDivider()) {
            playlistView.addItemDecoration(new DividerDecoration(context,
                    AppController.toPixels(35F),
                    AppController.toPixels(15F)));
        }
        playlistView.setHasFixedSize(true);

        playlists = new ArrayList<>();
        adapter = new PlaylistAdapter2(context, playlists, this);
        playlistView.setAdapter(adapter);

        // initLoader reuses an existing loader with id 142 if the activity's manager already has
        // one; the adapter is created above so it exists before results arrive.
        getNHomeActivity().getSupportLoaderManager().initLoader(142, null, this);
    }

    final void showCreatePlaylistDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.new_playlist);
        // The entered name goes to CreatePlaylistInputCallback; the input starts with no prefilled
        // text.
        builder.input(getString(R.string.playlist), null, new CreatePlaylistInputCallback(this));
        builder.show();
    }

    @Override
    public Loader<Collection<Playlist>> onCreateLoader(int i, Bundle bundle) {
        return new ArtistLoader(getNHomeActivity().getApplicationContext());
    }

    @Override
    public void onLoaderReset(Loader<Collection<Playlist>> loader) {
        // Size is read before clear so the removal notice covers the items that were shown.
        int size = adapter.getItemCount();
        playlists.clear();
        lastCount = 0;
        adapter.notifyItemRangeRemoved(0, size);
    }

    @Override
    public void onLoadFinished(Loader<Collection<Playlist>> loader, Collection<Playlist> data) {
        // Old items go first, then new ones: with 3 shown and 5 loaded it removes range 0–3,
        // inserts 0–5 and stores 5. Any exception, such as from null data, is swallowed and leaves
        // the views unchanged.
        try {
            playlists.clear();
            adapter.notifyItemRangeRemoved(0, lastCount);
            playlists.addAll(data);
            adapter.notifyItemRangeInserted(0, data.size());
            lastCount = data.size();
            if (playlists.size() > 0)
                showList();
            else showEmpty();
        } catch (Exception e) {

        }
    }

    /**
     * Returns the activity cached by onAttach, or casts and caches getActivity() if none is cached
     * yet.
     */
    public NHomeActivity getNHomeActivity() {
        if (activity == null) {
            activity = (NHomeActivity) getActivity();
            return activity;
        } else return activity;
    }

    public void reloadPlaylists() {
        // restartLoader drops the old loader and forceLoad starts the new one at once, so the
        // results come back through onLoadFinished.
        getNHomeActivity().getSupportLoaderManager().restartLoader(142, null, this).forceLoad();
    }

    public void showEmpty() {
        loadingView.setVisibility(View.GONE);
        circularLoader.stopSpin();
        emptyView.setVisibility(View.VISIBLE);
        playlistView.setVisibility(View.GONE);
    }


    public void showList() {
        loadingView.setVisibility(View.GONE);
        circularLoader.stopSpin();
        emptyView.setVisibility(View.GONE);
        playlistView.setVisibility(View.VISIBLE);
    }

    /**
     * Without an adapter, meaning onCreateView has not built the views, the home activity's
     * handleBackFallback runs instead of a refresh.
     */
    public void refreshAdapter() {
        if (adapter != null)
            adapter.notifyHomeChanged();
        else
            getNHomeActivity().handleBackFallback();
    }

    /**
     * Both attach overloads cache the host, which must be an NHomeActivity or the cast throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (NHomeActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (NHomeActivity) context;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.playlist_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        setRetainInstance(true);
        // A kept rootView is returned as is, so initViews, the divider and the loader setup run
        // only on the first call.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.fragment_playlist_system, viewGroup, false);
            settings = new AppPreferences(AppController.getInstance());
            context = rootView.getContext();
            initViews();
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    public void onDestroyView() {
        try {
            // A reused rootView must be detached from its old container, since adding a view that
            // still has a parent throws IllegalStateException.
            if (rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);
        } catch (Exception e) {
        }
        super.onDestroyView();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_playlist_fragment_add:
                showCreatePlaylistDialog();
                return false;
            default:
                return false;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Picks up the flag PlayerPanelSlideListener saves when it could not reach this fragment
        // directly, reloads, then clears the flag.
        if (settings.playListSystemShouldRefresh()) {
            getNHomeActivity().getSupportLoaderManager().restartLoader(142, null, this).forceLoad();
            settings.playListSystemShouldRefresh(false);
        }
    }
}
