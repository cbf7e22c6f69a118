/*
 * Shows the device's albums in a fast-scrolling grid that an asynchronous loader fills, with one
 * extra column when the screen is not portrait. onAttach captures the hosting NHomeActivity, and
 * onCreateView inflates the retained root once and runs initViews, which leads to setupList.
 * setupList builds the grid and a new adapter over the albums list, then starts loader 10. Each
 * load result replaces the list contents in place and switches between the loading, empty and grid
 * views. setWideLayout, reloadAlbums and onResume (when the refresh preference is set) rebuild or
 * reload it.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.ui.adapter.AlbumAdapter2;
import app.ui.decoration.ParitySpacingDecoration;
import app.loader.PlaylistSongsLoader;
import app.player.AppPreferences;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Album;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;
import com.telvara.nplayer.ui.widget.LVCircularCD;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collection;

public class AlbumsFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Collection<Album>> {

    /**
     * Host activity, set in onAttach or lazily by getHomeActivity; the grid manager, adapter and
     * loader manager all come from it.
     */
    NHomeActivity activity;

    private View rootView;
    private FastScrollRecyclerView albumList;
    private AlbumAdapter2 adapter;

    private View emptyView;
    private View loadingView;
    private LVCircularCD loadingCircle;
    /**
     * Shared with the adapter, so onLoadFinished and onLoaderReset change it in place and then
     * send matching notifications.
     */
    private ArrayList<Album> albums;

    /**
     * Stays ALBUM ASC unless updateSortOrder maps a stored preference onto it; onCreateLoader
     * passes it to each new loader.
     */
    String sortOrder = MediaStore.Audio.Media.ALBUM + " ASC";
    /**
     * True when the orientation is not portrait; it adds one grid column and is passed to each new
     * adapter.
     */
    private boolean wideLayout = false;
    /**
     * Number of rows the current adapter was last told about, so the next result can notify
     * removal of exactly that many.
     */
    private int previousAlbumCount = 0;

    AppPreferences settings;

    /**
     * Goes straight to setupList, which rebuilds the grid and adapter from scratch whatever the
     * argument.
     */
    private void loadAlbums(boolean reload) {

        setupList();
    }


    private void initViews() {

        albumList = (FastScrollRecyclerView) this.rootView
                .findViewById(R.id.albumsListContainer);

        emptyView = rootView.findViewById(R.id.album_empty_view);
        loadingView = rootView.findViewById(R.id.songs_loading_view);
        loadingCircle = (LVCircularCD) rootView.findViewById(R.id.lv_circularCD);
        // settings must already be assigned; onCreateView creates it before calling initViews.
        loadingCircle.setTheme(settings.isCurrentThemeDark());
        loadingCircle.startSpin();

        // The flag is static, so clearing it here affects every AlbumAdapter2 instance, not only
        // this fragment's.
        AlbumAdapter2.updatePending = false;

        loadAlbums(false);
    }

    private void setupList() {
        try {
            if (albumList != null) {

                // A fresh list and a zero count go with the fresh adapter below, which starts with
                // no rows.
                albums = new ArrayList<>();
                previousAlbumCount = 0;

                // one extra column in landscape
                int albumColumns = Integer.parseInt(AppController.getAlbumGridCount());
                // For example, a stored grid count of "2" gives 2 columns in portrait and 3 in
                // landscape.
                if (wideLayout) albumColumns++;
                LinearLayoutManager albumLayoutManager =
                        new GridLayoutManager(activity, albumColumns);
                albumLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                albumLayoutManager.scrollToPosition(0);
                albumList.setLayoutManager(albumLayoutManager);
                // One spacing is enough; a rebuild keeps the one already there.
                if (albumList.getItemDecorationCount() == 0)
                albumList.addItemDecoration(new ParitySpacingDecoration
                        (AppController.toPixels(1.0f)));
                albumList.setHasFixedSize(true);

                adapter = new AlbumAdapter2(activity, this, albums, albumList, wideLayout);
                albumList.setAdapter(adapter);

                // initLoader reuses loader 10 if it already exists, keeping the sort order it was
                // created with; forceLoad makes it fetch again now.
                activity.getSupportLoaderManager()
                        .initLoader(10, null, this).forceLoad();
            }
        } catch (Exception e) {
            // Any failure is printed, and the rebuild stops at the failing step. This includes a
            // grid count that Integer.parseInt rejects with NumberFormatException.
            e.printStackTrace();
        }
    }

    private void showSortMenu() {
        PopupMenu popup =
                new PopupMenu(activity, anchorView);
        popup.setOnMenuItemClickListener(new PlaylistSortMenuListener(this));
        popup.inflate(R.menu.popup_album_sort);
        popup.show();
        // Marks the item at index albumSortOrder, so the entries in popup_album_sort must follow
        // the same order as the cases in updateSortOrder.
        popup.getMenu().getItem(settings.albumSortOrder()).setChecked(true);
    }

    private void updateSortOrder() {
        // Indexes 0 to 3 pick album or artist, ascending or descending; for example, 3 gives
        // ARTIST DESC. Any other value leaves sortOrder unchanged.
        switch (settings.albumSortOrder()) {
            case 0:
                sortOrder = MediaStore.Audio.Media.ALBUM + " ASC";
                break;
            case 1:
                sortOrder = MediaStore.Audio.Media.ALBUM + " DESC";
                break;
            case 2:
                sortOrder = MediaStore.Audio.Media.ARTIST + " ASC";
                break;
            case 3:
                sortOrder = MediaStore.Audio.Media.ARTIST + " DESC";
                break;
        }
    }

    /**
     * Read by showSortMenu as the popup anchor; it is package-private, and no method of this class
     * writes it.
     */
    View anchorView;

    @Override
    public Loader<Collection<Album>>
    onCreateLoader(int id, Bundle args) {

        // sortOrder is captured when the loader is built, so a new order reaches the query only
        // through restartLoader.
        return new PlaylistSongsLoader(
                getHomeActivity().getApplicationContext(),
                sortOrder);
    }

    @Override
    public void onLoaderReset(Loader<Collection<Album>>
                                              loader) {
        // The count is taken before clearing, because afterwards the adapter would report zero
        // rows to remove.
        int removedCount = adapter.getItemCount();
        albums.clear();
        previousAlbumCount = 0;
        adapter.notifyItemRangeRemoved(0, removedCount);
    }

    @Override
    public void onLoadFinished(Loader<Collection<Album>>
                                                  loader, final Collection<Album> data) {
        albums.clear();
        // Removes the rows from the previous result, then inserts the new ones; for example, 40
        // old albums and 42 new ones give remove(0, 40) then insert(0, 42).
        adapter.notifyItemRangeRemoved(0, previousAlbumCount);
        albums.addAll(data);
        adapter.notifyItemRangeInserted(0, data.size());
        previousAlbumCount = data.size();
        // Fewer than one album swaps the spinner for the empty view; otherwise the grid is shown.
        if (albums.size() < 1) {
            showEmptyView();
        } else {
            showAlbumList();
        }
    }

    /**
     * Rebuilds the whole grid, including the column count and a new adapter, and reloads from
     * loader 10.
     */
    public void setWideLayout(boolean wide) {
        this.wideLayout = wide;
        setupList();
    }

    public void showEmptyView() {
        loadingView.setVisibility(View.GONE);
        loadingCircle.stopSpin();
        emptyView.setVisibility(View.VISIBLE);
        albumList.setVisibility(View.GONE);
    }

    public void showAlbumList() {
        loadingView.setVisibility(View.GONE);
        loadingCircle.stopSpin();
        emptyView.setVisibility(View.GONE);
        albumList.setVisibility(View.VISIBLE);
    }

    /**
     * Falls back to getActivity() when onAttach has not run yet; the cast fails if the host is not
     * an NHomeActivity.
     */
    public NHomeActivity getHomeActivity(){
        if(activity == null){
            activity = ((NHomeActivity)getActivity());
            return activity;
        }
        return activity;
    }

    public void returnToHome(){
        activity.handleBackFallback();
    }

    public void reloadAlbums() {
        loadingView.setVisibility(View.VISIBLE);
        loadingCircle.startSpin();
        // restartLoader drops loader 10 and builds a new one through onCreateLoader, so the
        // current sortOrder is used.
        activity.getSupportLoaderManager().restartLoader(10, null, this).forceLoad();
    }

    public void refreshAlbums() {
        reloadAlbums();
    }

    public static String RELOAD_ACTION = "reload_albums";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads store the host, cast to NHomeActivity, which fails for any other
        // host.
        this.activity = ((NHomeActivity) activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = ((NHomeActivity) context);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.songlist_menu, menu);

        // The Handler binds to the calling thread's looper, so SortViewLocator runs after this
        // menu callback has returned.
        new Handler().post(new SortViewLocator(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A retained instance keeps rootView and its fields across configuration changes, so later
        // calls return the same view.
        setRetainInstance(true);
        // Orientation is read again on every call, but the grid is rebuilt only when the view is
        // first created.
        if (getHomeActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            wideLayout = false;
        else wideLayout = true;
        // Inflation, settings, sort order and the first load happen only the first time a view is
        // created.
        if (rootView == null) {
            // Inflate the layout for this fragment
            this.rootView = inflater
                    .inflate(R.layout.fragment_albums, container, false);

            rootView.setLayerType(View.LAYER_TYPE_NONE, null);
            settings = new AppPreferences(AppController.getInstance());

            updateSortOrder();

            initViews();

            this.setHasOptionsMenu(true);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        try {
            // Detaches the retained view from its old container so it can be returned to a new
            // one; a view that still has a parent cannot be added again. Errors here are ignored.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }

        } catch (Exception e) {

        }
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.action_song_sort:
                showSortMenu();
                break;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preference flag requests a rebuild around the existing albums list and a fresh
        // loader. Clearing it afterwards makes each request run once.
        if (settings.albumListShouldRefresh()) {

            int albumColumns = Integer.parseInt(AppController.getAlbumGridCount());
            if (wideLayout) albumColumns++;
            LinearLayoutManager albumLayoutManager =
                    new GridLayoutManager(activity, albumColumns);
            albumLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            albumLayoutManager.scrollToPosition(0);
            albumList.setLayoutManager(albumLayoutManager);
            if (albumList.getItemDecorationCount() == 0)
            albumList.addItemDecoration(new ParitySpacingDecoration
                    (AppController.toPixels(1.0f)));
            adapter = new AlbumAdapter2(activity, this, albums, albumList, wideLayout);
            albumList.setAdapter(adapter);
            getHomeActivity().getSupportLoaderManager().restartLoader(10,
                    null, this).forceLoad();

            // Reset only after the reload has been started, so a failure above leaves the request
            // pending.
            settings.albumListShouldRefresh(false);
        }
    }

}
