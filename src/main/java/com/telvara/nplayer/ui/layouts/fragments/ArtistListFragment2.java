/*
 * Shows the artists produced by SongFolderLoader in a fast-scroll RecyclerView, with a spinning
 * loading view until a result arrives and an empty view when the result has no artists.
 * onCreateView builds the view once and then reuses it, because the instance is retained.
 * onViewCreated then creates a fresh list and adapter and starts loader 86. Reload, refresh and
 * the onResume refresh all restart that same loader id, so each result reaches onLoadFinished.
 * That method replaces the contents of the shared artists list, sorts them by the saved folder
 * sort order and switches between the list and the empty view.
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

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Artist2;
import com.telvara.nplayer.items.ArtistListResult;
import com.telvara.nplayer.items.ArtistNameAscComparator;
import com.telvara.nplayer.items.ArtistNameDescComparator;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;
import com.telvara.nplayer.ui.widget.LVCircularCD;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import app.player.AppPreferences;
import app.ui.adapter.FolderGridAdapter;
import app.ui.decoration.DividerDecoration;
import app.loader.SongFolderLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArtistListFragment2 extends Fragment implements LoaderManager.LoaderCallbacks<ArtistListResult> {
  /**
   * Static, so it is shared across instances; the adapter receives this same list at creation, and
   * onLoadFinished and onLoaderReset change it in place so the adapter keeps seeing the current
   * contents.
   */
  public static List<Artist2> artists;
  /**
   * Set by ArtistSortMenuLocator after the options menu is inflated, and used as the anchor of the
   * sort popup.
   */
  View artistSortButton;
  /**
   * Number of rows the adapter was last told were inserted; onLoadFinished removes this many rows
   * before inserting the new result.
   */
  private int lastFolderCount = 0;
  private NHomeActivity activity;
  private Context context;
  private View rootView, emptyView, loadingView;
  private FastScrollRecyclerView recyclerView;
  private FolderGridAdapter adapter;
  private LVCircularCD loadingIndicator;
  AppPreferences settings;
  Bundle savedState;

  private void setup() {
    setupRecyclerView();
  }

  // Setup Recycler View & load data
  private void setupRecyclerView() {
    // A new list and a zero count on every view creation mean the adapter built below starts empty
    // and the next onLoadFinished removes nothing.
    artists = new ArrayList<>();
    lastFolderCount = 0;
    // reload and onResume use the same id 86, so each restart replaces the earlier load instead of
    // running a second loader.
    getHomeActivity().getSupportLoaderManager().restartLoader(86, null, this).forceLoad();
    adapter = new FolderGridAdapter(getHomeActivity(), this, artists);
    recyclerView.setLayoutManager(new LinearLayoutManager(getHomeActivity()));
    // The count check stops a repeated setup on the retained RecyclerView from adding a second
    // divider.
    if (AppController.getShowDivider() && recyclerView.getItemDecorationCount() == 0)
      recyclerView.addItemDecoration(new DividerDecoration(context, AppController.toPixels(60f),
          AppController.toPixels(8f)));
    recyclerView.setAdapter(adapter);
  }

  private void showSortMenu() {
    PopupMenu popup = new PopupMenu(getHomeActivity(), artistSortButton);
    popup.setOnMenuItemClickListener(new FolderSortMenuListener(this));
    popup.inflate(R.menu.popup_artist_sort);
    popup.show();
    // The saved sort order is used directly as a menu item index, so it must stay within the items
    // of popup_artist_sort.
    popup.getMenu().getItem(settings.folderListSortOrder()).setChecked(true);
  }

  /**
   * The loading view shown here is hidden again by showList or showEmptyView when onLoadFinished
   * runs.
   */
  final void reload() {
    loadingView.setVisibility(View.VISIBLE);
    loadingIndicator.startSpin();
    getHomeActivity().getSupportLoaderManager().restartLoader(86, null, this).forceLoad();
  }

  @Override
  public Loader<ArtistListResult> onCreateLoader(int id, Bundle args) {
    return new SongFolderLoader(getHomeActivity().getApplicationContext());
  }

  @Override
  public void onLoaderReset(Loader<ArtistListResult> loader) {
    // The size is read before clearing, so the removal notice covers every row the adapter was
    // showing.
    int size = adapter.getItemCount();
    artists.clear();
    lastFolderCount = 0;
    adapter.notifyItemRangeRemoved(0, size);

  }

  @Override
  public void onLoadFinished(Loader<ArtistListResult> loader, ArtistListResult data) {
    // Any exception during the update is swallowed, so the views stay as they were, including a
    // loading view that is still visible.
    try {
      artists.clear();
      // The rows of the previous result are removed first: with 12 artists shown and a new result
      // of 15, rows 0 to 11 are removed, 15 are inserted, and lastFolderCount becomes 15 for the
      // next load.
      adapter.notifyItemRangeRemoved(0, lastFolderCount);
      artists.addAll(data.getArtists());
      // A saved value of 0 sorts by name ascending; any other value sorts descending.
      if (settings.folderListSortOrder() == 0)
        Collections.sort(artists, new ArtistNameAscComparator());
      else
        Collections.sort(artists, new ArtistNameDescComparator());
      adapter.notifyItemRangeInserted(0, data.getArtists().size());
      lastFolderCount = data.getArtists().size();
      if (artists.size() < 1)
        showEmptyView();
      else
        showList();
    } catch (Exception ignored) {

    }
  }

  // Show empty view
  public void showEmptyView() {
    loadingView.setVisibility(View.GONE);
    loadingIndicator.stopSpin();
    emptyView.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.GONE);
  }

  // Show list
  public void showList() {
    loadingView.setVisibility(View.GONE);
    loadingIndicator.stopSpin();
    emptyView.setVisibility(View.GONE);
    recyclerView.setVisibility(View.VISIBLE);
  }

  public void notifyActivity() {
    getHomeActivity().handleBackFallback();
  }

  /**
   * Caches the activity on the first call; onAttach also fills this cache, so later calls return
   * the attached activity without calling getActivity again.
   */
  public NHomeActivity getHomeActivity() {
    if (activity == null) {
      activity = (NHomeActivity) getActivity();
      return activity;
    } else return activity;
  }

  public void refresh() {
    reload();
  }

  // onAttach
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Both onAttach overloads cast the host to NHomeActivity, so attaching to any other host
    // throws ClassCastException.
    this.activity = (NHomeActivity) activity;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.activity = (NHomeActivity) context;
  }

  // Inflate menu
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.artistlist_menu, menu);
    // Look up the sort action view once the menu has been inflated
    new Handler().post(new ArtistSortMenuLocator(this));
  }

  // Inflate the layout
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Because the instance is retained, rootView and its child views survive a configuration
    // change, and the null check below skips inflating them again.
    setRetainInstance(true);
    savedState = savedInstanceState;
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_directory, container, false);
      context = rootView.getContext();
      // settings is created here, so onResume, showSortMenu and onLoadFinished depend on
      // onCreateView having run first.
      settings = new AppPreferences(AppController.getInstance());
      recyclerView = (FastScrollRecyclerView) rootView.findViewById(R.id.directory_recycler_view);
      recyclerView.setHasFixedSize(true);
      emptyView = rootView.findViewById(R.id.directory_empty_view);
      loadingView = rootView.findViewById(R.id.songs_loading_view);
      loadingIndicator = (LVCircularCD) rootView.findViewById(R.id.lv_circularCD);
      // The dark-theme flag fills LVCircularCD's lightTheme argument, so true gives white strokes;
      // this call also creates the rotation that startSpin needs.
      loadingIndicator.setTheme(settings.isCurrentThemeDark());
      setHasOptionsMenu(true);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    try {
      // The reused rootView is removed from its old container so the next onCreateView can return
      // it, because a view that still has a parent cannot be added to another.
      if (rootView.getParent() != null)
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    } catch (Exception ignored) {

    }
    super.onDestroyView();
  }

  // Handle options menu
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_artist_sort:
        showSortMenu();
        break;
      default:
        return super.onOptionsItemSelected(item);
    }
    // Returning true marks the sort action as handled.
    return true;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The flag is cleared after the restart, so each request causes one reload.
    if (this.settings.folderListShouldRefresh()) {
      getHomeActivity().getSupportLoaderManager().restartLoader(
          86, null, this).forceLoad();
      this.settings.folderListShouldRefresh(false);
    }
  }

  // onViewCreated
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setup();
    // Shows the loading view right after setup starts the loader; onLoadFinished hides it.
    loadingView.setVisibility(View.VISIBLE);
    loadingIndicator.startSpin();
  }
}
