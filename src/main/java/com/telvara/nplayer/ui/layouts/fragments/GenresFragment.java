/*
 * Shows genres in a fast-scroll list filled by a support loader, switching between a spinning
 * loading view, an empty view and the list. onCreateView inflates the layout only once and keeps
 * it across recreation, reads the sort order from AppPreferences, and bindViews starts the spinner
 * and sets up the RecyclerView, which starts loader 51. Each onLoadFinished clears and refills the
 * genres list in place and picks the empty or list state. reloadGenres and a pending refresh flag
 * in onResume restart the same loader, which onCreateLoader builds from the current sortOrder
 * string.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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

import app.ui.adapter.GenresAdapter;
import app.player.AppPreferences;
import app.ui.decoration.DividerDecoration;
import app.loader.PlaylistLoader;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.GenreItem;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;
import com.telvara.nplayer.ui.widget.LVCircularCD;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collection;

public class GenresFragment extends Fragment implements LoaderManager.LoaderCallbacks<Collection<GenreItem>> {

    /**
     * Set by GenresSortButtonLookup after the options menu is inflated; null until then, and
     * showSortMenu anchors its popup on it.
     */
    View sortButton;

    /**
     * Preferences
     */
    AppPreferences settings;
    /**
     * Content view
     */
    private View rootView;
    /**
     * RecyclerView
     */
    private FastScrollRecyclerView recyclerView;
    /**
     * RecyclerView Adapter
     */
    private GenresAdapter adapter;
    /**
     * App Context
     */
    private Context context;
    /**
     * GenreItem list
     */
    private ArrayList<GenreItem> genres;
    /**
     * Empty view
     */
    private View emptyView;
    /**
     * Activity that hosts the Fragment
     */
    private NHomeActivity hostActivity;

    /**
     * Read by onCreateLoader each time a loader is built, so a new order takes effect only on
     * restart; loadSortOrder maps preference 0 to "name ASC" and 1 to "name DESC", and any other
     * value keeps the current string.
     */
    String sortOrder = "name ASC";
    /**
     * Size of the previous load result, passed to adapter.notifyItemRangeRemoved before the new items are added.
     */
    private int lastGenreCount = 0;

    private View loadingView;
    private LVCircularCD circularProgress;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads cache the host; a host that is not an NHomeActivity fails here
        // with ClassCastException.
        hostActivity = (NHomeActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (NHomeActivity) context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.genreslist_menu, menu);
        // The sort action view only exists once the menu is laid out, so look it up afterwards.
        new Handler().post(new GenresSortButtonLookup(this));

    }

    /**
     * Initializations
     * from inflated view have to be executed
     * after the view has been created
     */
    private void bindViews() {
        recyclerView = rootView.findViewById(R.id.rv_genres);
        emptyView = rootView.findViewById(R.id.genres_empty_view);
        loadingView = rootView.findViewById(R.id.genres_loading_view);

        circularProgress = rootView.findViewById(R.id.lv_circularCD);
        circularProgress.setTheme(settings.isCurrentThemeDark());
        // The spinner starts before the loader does, so it keeps running until onLoadFinished
        // picks the empty or list state.
        circularProgress.startSpin();
        setUpContent();
    }

    private void setUpContent() {
        setUpRecyclerView();
    }

    /**
     * Initializations
     * related with the RecyclerView
     */
    private void setUpRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The divider is added only when AppController.getShowDivider() is true; both of its sizes
        // go through AppController.toPixels first.
        if (AppController.getShowDivider())
            recyclerView.addItemDecoration(new DividerDecoration(
                context,
                AppController.toPixels(35f),
                AppController.toPixels(15f)));

        recyclerView.setHasFixedSize(true);

        genres = new ArrayList<>();
        // genres is handed to the adapter here and afterwards only cleared and refilled in place,
        // never replaced, with notify calls after each change.
        adapter = new GenresAdapter(context, genres, this);
        recyclerView.setAdapter(adapter);

        // Loader id 51 is shared with reloadGenres and onResume; initLoader reuses an existing
        // loader with that id and its last result instead of starting a new one.
        getHostActivity().getSupportLoaderManager().initLoader(51, null, this);
    }

    private void showSortMenu() {
        PopupMenu popupMenu = new PopupMenu(getHostActivity(), sortButton);
        popupMenu.setOnMenuItemClickListener(new SortMenuItemClickListener(this));
        popupMenu.inflate(R.menu.popup_genres_sort);
        popupMenu.show();
        // The preference value is used directly as the menu index, so value 1 checks the second
        // entry; checking happens after show().
        popupMenu.getMenu().getItem(settings.genresListSortOrder()).setChecked(true);
    }

    final void reloadGenres(){
        loadingView.setVisibility(View.VISIBLE);
        circularProgress.startSpin();
        // restartLoader drops the old loader and builds a new one through onCreateLoader with the
        // current sortOrder; forceLoad starts it right away.
        getHostActivity().getSupportLoaderManager().restartLoader(51, null, this).forceLoad();
    }

    private void loadSortOrder(){
        switch (settings.genresListSortOrder()) {
            case 0:
                sortOrder = "name ASC";
                break;
            case 1:
                sortOrder = "name DESC";
                break;
        }
    }

    @Override
    public Loader<Collection<GenreItem>> onCreateLoader(int id, Bundle args) {
        return new PlaylistLoader(getHostActivity().getApplicationContext(), sortOrder);
    }

    @Override
    public void onLoaderReset(Loader<Collection<GenreItem>> loader) {
        // Size comes from the adapter before clearing so the removal notice covers the rows shown;
        // lastGenreCount is zeroed so the next onLoadFinished removes nothing.
        int size = adapter.getItemCount();
        genres.clear();
        lastGenreCount = 0;
        adapter.notifyItemRangeRemoved(0, size);
    }

    @Override
    public void onLoadFinished(Loader<Collection<GenreItem>> loader, Collection<GenreItem> data) {
        // Old rows go out by lastGenreCount, then new ones come in; for example, going from 12
        // genres to 9 passes 12 to adapter.notifyItemRangeRemoved and 9 to adapter.notifyItemRangeInserted.
        genres.clear();
        adapter.notifyItemRangeRemoved(0, lastGenreCount);
        genres.addAll(data);
        adapter.notifyItemRangeInserted(0, data.size());
        lastGenreCount = data.size();
        // Either branch stops the spinner and hides the loading view; a zero-size result shows the
        // empty view.
        if (genres.size() < 1)
            showEmptyState();
        else
            showGenreList();
    }

    public void showEmptyState() {
        loadingView.setVisibility(View.GONE);
        circularProgress.stopSpin();
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    public void showGenreList() {
        loadingView.setVisibility(View.GONE);
        circularProgress.stopSpin();
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the Main Activity
     */
    public NHomeActivity getHostActivity() {
        // Falls back to getActivity() when onAttach has not cached the host yet; that returns null
        // before attach.
        if (hostActivity == null) {
            hostActivity = (NHomeActivity) getActivity();
            return hostActivity;
        } else return hostActivity;
    }

    public void notifyAdapterChanged() {
        // adapter is created only in setUpRecyclerView, so it stays null until the first
        // onCreateView has run.
        if (adapter != null) {
            adapter.refreshHome();
        } else {
            getHostActivity().handleBackFallback();
        }
    }

    public void refreshGenres() {
        reloadGenres();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The retained instance keeps rootView and the adapter across activity recreation; the
        // null check below then reuses the old view instead of inflating again.
        setRetainInstance(true);

        if (rootView == null) {
            // Inflate the layout container and set it to root view
            rootView = inflater.inflate(R.layout.fragment_genres, container, false);
            context = rootView.getContext();
            settings = new AppPreferences(AppController.getInstance());

            //get/load sort order
            loadSortOrder();

            // bindViews reads settings and context, so it must run after both are set above.
            bindViews();

            setHasOptionsMenu(true);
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
            // A reused rootView may still sit in its old container; detaching it lets the next
            // onCreateView attach it to a new parent, and errors here are ignored so
            // super.onDestroyView still runs.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        } catch (Exception e) {
        }
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_genres_sort:
                showSortMenu();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared after the restart so one refresh request reloads only once.
        if(settings.genresListShouldRefresh()) {
            getHostActivity().getSupportLoaderManager().restartLoader(51, null, this).forceLoad();
            settings.genresListShouldRefresh(false);
        }
    }
}
