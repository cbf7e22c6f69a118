/*
 * Lists the device's songs in a fast-scrolling list filled by loader 1, in an order taken from
 * preferences, with a floating shuffle button. A tap plays a song after a short delay; a long
 * press opens a MaterialCab selection bar. That bar can add the selection to the play queue or a
 * playlist, share it, delete it, or select all. The songs list is shared with the adapter, and the
 * adapter holds the selection. actionMode is null whenever no selection bar is running. onResume
 * can trigger a reload that restores the previous scroll position.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.ui.adapter.SongsAdapter2;
import app.ui.decoration.DividerDecoration;
import app.loader.SongLoader;
import app.player.AppPreferences;
import com.afollestad.materialcab.MaterialCab;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;
import com.telvara.nplayer.ui.widget.LVCircularCD;
import com.telvara.nplayer.utils.PlaylistMenuHelper;
import com.cocosw.bottomsheet.BottomSheet;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.tapadoo.alerter.Alerter;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SongsFragment extends Fragment implements SongsAdapter2.SimpleItemViewHolder
        .ClickListenerSongs, LoaderManager.LoaderCallbacks<Collection<Music>> {

    /**
     * Created in onCreateView before initViews, which reads the theme and the playing position
     * from it.
     */
    AppPreferences settings;

    Context context;

    private View rootView;

    FloatingActionButton fab;

    FastScrollRecyclerView songList;
    /**
     * Same list instance the adapter displays; replaced only in place, never reassigned after
     * onCreateView.
     */
    ArrayList<Music> songs;
    SongsAdapter2 adapter;
    private View emptyView;
    private View loadingView;
    private LVCircularCD loadingCircle;
    private BottomSheet dialog;
    MaterialCab actionMode;
    LinearLayoutManager layoutManager;
    /**
     * First visible position and its child's top offset in pixels, captured before a
     * preference-triggered reload replaces the rows.
     */
    private int savedPosition;
    int savedOffset;

    String sortOrder = MediaStore.Audio.Media.TITLE + " ASC";
    /**
     * Set only by onResume, so only that reload captures and restores the scroll position;
     * reloadSongs leaves it untouched.
     */
    private boolean reloadPending = false;

    private ActionModeCallback actionCallback = new ActionModeCallback();

    /**
     * Starts from the stored playing position in initViews; this class only assigns it.
     */
    int lastRandomIndex = 0;

    /**
     * Number of rows the adapter was last told about, used as the removal range when the next
     * result arrives.
     */
    private int songCount = 0;
    /**
     * Tracks whether select all is on, so the same menu item alternates between selecting and
     * clearing; onCabFinished resets it.
     */
    boolean allSelected = false;

    private void showMessage(String message, int duration) {

        TypedValue typedValue = new TypedValue();

        // Resolves colorPrimaryN from the current theme, following references, and uses its data
        // as the banner colour int.
        activity
                .getTheme().resolveAttribute(R.attr.colorPrimaryN, typedValue, true);
        int color = typedValue.data;
        final Alerter alert =
                Alerter.create(activity);
        alert.setText(message);
        alert.setBackgroundColorInt(color);
        alert.setIcon(R.drawable.ic_queue_music_white);
        // Duration is in milliseconds; the play queue action passes 3000.
        alert.setDuration(duration);
        alert.show();

    }

    private void showPlaylistMenu(final MaterialCab cab) {

        PopupMenu popup =
                new PopupMenu(activity, anchorView);
        // The listener receives both this fragment and the selection bar, so it can act on the
        // current selection.
        popup.setOnMenuItemClickListener(new PlaylistMenuListener(this, cab));

        //select playlist type
        popup.inflate(R.menu.popup_select_playlist_type);
        popup.show();

    }

    /**
     * Turns the selected adapter positions into song ids for the playlist dialog. A position that
     * throws is printed and skipped, so the other songs are still passed.
     */
    void addSelectedToPlaylist(MaterialCab cab) {
        try {
            ArrayList<Long> selectedSongs = new ArrayList<>();
            List<Integer> selectedItem = adapter.getSelectedItems();
            selectedSongs.clear();
            for (Integer i : selectedItem) {
                try {
                    long id = songs.get(i).getId();
                    selectedSongs.add(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            new PlaylistMenuHelper(activity)
                    .showAddToPlaylistDialogForSongs(activity, selectedSongs,
                            activity.getString(R.string.add_songs_to_playlist),
                            cab, null);

            // Raised as soon as the dialog call returns, whatever the user then chooses.
            settings.playListShouldRefresh(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same id collection as addSelectedToPlaylist, but it opens the system playlist dialog and
     * raises the system playlist refresh flag.
     */
    final void addSelectedToPlaylistAndRefresh(MaterialCab cab) {
        try {

            ArrayList<Long> selectedSongs = new ArrayList<>();
            List<Integer> selectedItem = adapter.getSelectedItems();
            selectedSongs.clear();
            for (Integer i : selectedItem) {
                try {
                    long id = songs.get(i).getId();
                    selectedSongs.add(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            new PlaylistMenuHelper(activity)
                    .showSystemPlaylistDialogForSongs(activity, selectedSongs,
                            activity.getString(R.string.add_songs_to_playlist),
                            cab, null);

            settings.playListSystemShouldRefresh(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a non-null actionMode; the title gets the count as a string, for example "3".
     */
    private void toggleItemSelection(int position) {

        adapter.toggleSelection(position);
        int count = adapter.getSelectedCount();

        // Once the last item is deselected, finish() is called instead of updating the title.
        if (count == 0) {
            actionMode.finish();
        } else {
            String title = String.format(getString(R.string.song_count_action), count + "");
            actionMode.setTitle(title);
        }
    }

    private void initViews() {

        songList = (FastScrollRecyclerView) this.rootView
                .findViewById(R.id.songsListContainer);
        emptyView = rootView.findViewById(R.id.songs_empty_view);
        loadingView = rootView.findViewById(R.id.songs_loading_view);
        loadingCircle = (LVCircularCD) rootView.findViewById(R.id.lv_circularCD);
        loadingCircle.setTheme(settings.isCurrentThemeDark());
        loadingCircle.startSpin();

        fab = (FloatingActionButton) rootView.findViewById(R.id.fabSongs);

        // settings must exist here; onCreateView assigns it before calling initViews.
        lastRandomIndex = settings.currentPlayingPos();

        fab.setOnClickListener(new ShuffleClickListener(this));

        setupList();
    }

    private void setupList() {
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // context comes from the inflated root, so this needs rootView to be set.
        layoutManager = new LinearLayoutManager(context);
        songList.setLayoutManager(layoutManager);
        songList.setHasFixedSize(true);
        // The divider is added only when the preference is on, with insets of 35 and 10 dp
        // converted to pixels.
        if (AppController.getShowDivider()) {
            songList.addItemDecoration(new DividerDecoration
                    (activity, AppController.toPixels(35f), AppController.toPixels(10f)));
        }
        songList.addOnScrollListener(new ScrollVisibilityListener(this));
        // The adapter receives the shared songs list, plus this fragment as its click listener.
        adapter = new SongsAdapter2(context, this,
                songs, this);
        songList.setAdapter(adapter);

        // initLoader reuses an existing loader 1 instead of creating another; the album grid uses
        // id 10 on the same activity's loader manager.
        if (activity != null)
            activity.getSupportLoaderManager().initLoader(1, null, this);
    }

    View anchorView;

    private void showSortMenu() {

        PopupMenu popup =
                new PopupMenu(activity, anchorView);
        popup.setOnMenuItemClickListener(new SongSortMenuListener(this));
        popup.inflate(R.menu.popup_song_sort);
        popup.show();
        // Marks the item at index songSortOrder, so popup_song_sort must list its entries in the
        // order of the cases in updateSortOrder.
        popup.getMenu().getItem(settings.songSortOrder()).setChecked(true);
    }

    final void reloadSongs() {

        // Clears the songSonglistUpdated preference, shows the spinner, then replaces loader 1 so
        // the current sortOrder is used.
        settings.songSonglistUpdated(false);
        loadingView.setVisibility(View.VISIBLE);
        loadingCircle.startSpin();
        activity.getSupportLoaderManager().restartLoader(1, null, this).forceLoad();
    }


    private void updateSortOrder() {
        // Each column gets two indexes, even for ascending and odd for descending: TITLE, ALBUM,
        // ARTIST, then DATE_ADDED. For example, 5 gives ARTIST DESC. Values outside 0 to 7 keep
        // the current order.
        switch (settings.songSortOrder()) {
            case 0:
                sortOrder = MediaStore.Audio.Media.TITLE + " ASC";
                break;
            case 1:
                sortOrder = MediaStore.Audio.Media.TITLE + " DESC";
                break;
            case 2:
                sortOrder = MediaStore.Audio.Media.ALBUM + " ASC";
                break;
            case 3:
                sortOrder = MediaStore.Audio.Media.ALBUM + " DESC";
                break;
            case 4:
                sortOrder = MediaStore.Audio.Media.ARTIST + " ASC";
                break;
            case 5:
                sortOrder = MediaStore.Audio.Media.ARTIST + " DESC";
                break;
            case 6:
                sortOrder = MediaStore.Audio.Media.DATE_ADDED + " ASC";
                break;
            case 7:
                sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";
                break;
        }
    }

    @Override
    public Loader<Collection<Music>>
    onCreateLoader(int id, Bundle args) {

        // sortOrder is read when the loader is built, so a new order needs restartLoader to take
        // effect.
        return new SongLoader(
                activity.getApplicationContext(),
                sortOrder);
    }

    @Override
    public void onSongClick(int position) {
        try {
            // While a selection bar is active, a tap edits the selection instead of playing.
            if (actionMode != null && actionMode.isActive()) {
                toggleItemSelection(position);
            } else {
                // Playback and navigation run 100 ms later on the main thread through
                // PlayAndNavigateRunnable.
                new Handler().postDelayed(
                        new PlayAndNavigateRunnable(this, position), 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoaderReset(Loader<Collection<Music>>
                                              loader) {
        // The count is taken before clearing, so the removal range covers the rows still shown.
        int removedCount = adapter.getItemCount();
        songs.clear();
        songCount = 0;
        adapter.notifyItemRangeRemoved(0, removedCount);
    }

    @Override
    public void onLoadFinished(Loader<Collection<Music>>
                                                  loader, final Collection<Music> data) {

        // remember the scroll position so a refresh keeps the list in place
        if (reloadPending && songs.size() > 0) {

            // Requires at least one laid-out child, which the non-empty check above guards;
            // getChildAt(0) would otherwise be null.
            savedPosition = ((LinearLayoutManager) songList.getLayoutManager()).findFirstVisibleItemPosition();
            savedOffset = songList.getChildAt(0).getTop();
        }

        songs.clear();
        // Removes the previous songCount rows, then inserts the new ones; for example, 120 old
        // songs and 118 new ones give remove(0, 120) then insert(0, 118).
        adapter.notifyItemRangeRemoved(0, songCount);
        songs.addAll(data);
        adapter.notifyItemRangeInserted(0, data.size());
        songCount = data.size();
        // The new total is also stored in preferences as the device song count.
        settings.deviceSongCount(songCount);

        if (reloadPending) {

            // Cleared first, so a later load without a new onResume request does not restore the
            // scroll again.
            reloadPending = false;

            ((LinearLayoutManager) songList.getLayoutManager()).scrollToPosition(savedPosition);
            // scrollToPosition restores only the position; savedOffset stays on the fragment for
            // the runnable posted 250 ms later.
            new Handler().postDelayed(new ScrollBackRunnable(this), 250);
        }

        if (songs.size() < 1) {
            showEmptyView();
        } else {
            showSongList();
        }

    }

    /**
     * actionMode is built once, with the theme's primary colour, and reused on later long
     * clicks.
     */
    @Override
    public boolean onSongLongClick(int position) {
        // The selection bar is created with the theme colour, close icon and menu, then started
        // with the shared callback.
        if (actionMode == null) {

            TypedValue typedValue = new TypedValue();

            getHomeActivity()
                    .getTheme().resolveAttribute(R.attr.colorPrimaryN, typedValue, true);
            int color = typedValue.data;

            actionMode = new MaterialCab(getHomeActivity(), R.id.cab_stub);
            actionMode.setBackgroundColor(color);
            actionMode.setCloseDrawableRes(R.drawable.ic_clear_white);
            actionMode.setMenu(R.menu.songlist_action_menu);
            actionMode.start(actionCallback);
        } else if (!actionMode.isActive()) {
            // An inactive bar is reset and restarted rather than rebuilt.
            actionMode.reset();
            actionMode.start(actionCallback);
        }

        // A toggle that leaves nothing selected finishes the selection, which drops actionMode.
        toggleItemSelection(position);

        // The count is read after the toggle, so the title shows the new selection size.
        int count = adapter.getSelectedCount();
        String title = String.format(getString(R.string.song_count_action), count + "");
        if (actionMode != null)
        actionMode.setTitle(title);
        // Returning true consumes the long press, so no tap follows it.
        return true;
    }

    public void showEmptyView() {
        loadingView.setVisibility(View.GONE);
        loadingCircle.stopSpin();
        emptyView.setVisibility(View.VISIBLE);
        songList.setVisibility(View.GONE);
    }

    public void showSongList() {
        loadingView.setVisibility(View.GONE);
        loadingCircle.stopSpin();
        emptyView.setVisibility(View.GONE);
        songList.setVisibility(View.VISIBLE);
    }

    /**
     * Back first closes an active selection; only without one does it go to the activity's
     * fallback.
     */
    public void handleBack() {
        if (actionMode != null && actionMode.isActive()) {
            actionMode.finish();
            actionMode = null;
        } else {
            activity.handleBackFallback();
        }
    }

    /**
     * Finishing runs onCabFinished, which clears the selection and sets actionMode to null.
     */
    public void finishActionMode() {
        if (actionMode != null)
            actionMode.finish();
    }
    NHomeActivity activity;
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

    public void refreshSongs() {
        reloadSongs();
    }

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

        // The Handler posts to the calling thread's looper, so SortViewFinder runs after this menu
        // callback has returned.
        new Handler().post(new SortViewFinder(this));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A retained instance keeps rootView, songs and the adapter across configuration changes,
        // so later calls reuse them.
        setRetainInstance(true);

        if (rootView == null) {

            // Inflate the layout for this fragment
            this.rootView = inflater
                    .inflate(R.layout.fragment_songs, container, false);

            settings = new AppPreferences(AppController.getInstance());

            context = rootView.getContext();
            // songs must exist before initViews, because setupRecyclerView hands it to the
            // adapter.
            songs = new ArrayList<>();

            rootView.setLayerType(View.LAYER_TYPE_NONE, null);

            updateSortOrder();

            initViews();

            this.setHasOptionsMenu(true);

            if (savedInstanceState != null){
                // Rebuilds a selection bar saved by onSaveInstanceState; this only happens on the
                // first view creation, when rootView was null.
                actionMode = MaterialCab.restoreState(savedInstanceState, getHomeActivity(), actionCallback);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // dialog holds the delete confirmation sheet; it is dismissed if still showing when the
        // fragment is destroyed.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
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

    /**
     * Handles the selection bar's lifecycle and actions; selectedIds is reused and cleared before
     * each use.
     */
    class ActionModeCallback implements MaterialCab.Callback {

        final SongsFragment songsFragment = SongsFragment.this;
        ArrayList<Long> selectedIds = new ArrayList<>();

        private ActionModeCallback() {
        }

        @Override
        public boolean onCabCreated(MaterialCab cab, Menu menu) {
            // force icons to show in the overflow menu
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    // Uses reflection to set MenuBuilder's private mOptionalIconsVisible field. On
                    // failure the error is printed and the menu is still created.
                    Field field = menu.getClass().getDeclaredField("mOptionalIconsVisible");
                    field.setAccessible(true);
                    field.setBoolean(menu, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public boolean onCabItemClicked(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_select_all:
                    int total;
                    // Alternates on allSelected; the title shows either the full adapter song
                    // count or zero.
                    if (!allSelected) {
                        selectAll();
                        total = adapter.songs.size();
                    } else {
                        deselectAll();
                        total = 0;
                    }
                    String title = String.format(activity
                            .getString(R.string.song_count_action), total + "");
                    actionMode.setTitle(title);

                    break;

                case R.id.action_select_delete:
                    // The sheet is kept in dialog so onDestroy can dismiss it;
                    // DeleteConfirmListener receives this callback.
                    dialog = new BottomSheet
                            .Builder(activity).title(R.string.are_u_sure)
                            .sheet(R.menu.delete_bottom_sheet)
                            .listener(new DeleteConfirmListener
                                    (this)).show();

                    break;

                case R.id.action_add_all_to_playqueue:
                    try {

                        int count;

                        List<Integer> selectedItem = adapter.getSelectedItems();
                        selectedIds.clear();
                        for (Integer i : selectedItem) {
                            // Positions beyond the current list size are skipped rather than read.
                            if (songs.size() > i) {
                                long id = songs.get(i).getId();
                                selectedIds.add(id);
                            }
                        }

                        activity.getPlayerService().addSongListToPlayqueue(selectedIds);
                        // The message count is the number of selected positions, counted before
                        // any skipping.
                        count = selectedItem.size();

                        String message = String.format(activity
                                        .getString(R.string.track_count_added_to_play_queue),
                                count + "");

                        // The selection bar is finished only after the songs were queued and the
                        // message was shown; an exception jumps past it.
                        showMessage(message, 3000);

                        // Called only after the songs were added, so a failure keeps the selection.
                        actionMode.finish();

                    } catch (Exception E) {
                        E.printStackTrace();
                    }

                    break;

                case R.id.action_add_all_to_playlist:

                    showPlaylistMenu(actionMode);

                    break;

                case R.id.action_share_all:
                    ArrayList<Uri> songUris = new ArrayList<>();
                    try {
                        List<Integer> selectedItems = adapter.getSelectedItems();
                        selectedIds.clear();
                        // Each selected song's path becomes a file Uri; a song that throws is
                        // printed and left out of the share.
                        for (Integer i : selectedItems) {
                            try {
                                Music song = songs.get(i);
                                String path = song.getPath();
                                songUris.add(Uri.fromFile(new File(path)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        share.setType("audio/*");
                        share.putExtra
                                (Intent.EXTRA_SUBJECT,
                                        activity
                                                .getString(R.string.share_song_file));
                        share.putParcelableArrayListExtra
                                (Intent.EXTRA_STREAM,
                                        songUris);

                        startActivityForResult(Intent.createChooser
                                        (share, activity
                                                        .getString(R.string.share_song_file)),
                                2000);
                    } catch (Exception e) {

                    }
                    // Runs even when building or starting the share failed, so the selection
                    // always ends here.
                    actionMode.finish();
                    break;

                default:
                    // Returning false leaves unrecognised items unhandled by this callback.
                    return false;

            }
            return true;
        }

        @Override
        public boolean onCabFinished(MaterialCab cab) {
            // Clears the selection, drops actionMode and resets allSelected together, so every
            // finish path leaves the same state.
            adapter.clearSelection();
            actionMode = null;
            allSelected = false;
            return true;
        }

        public void selectAll() {

            // Marks every position from 0 to songs.size() - 1 directly in the adapter's map;
            // notifyDataSetChanged then redraws all rows.
            for (int i = 0; i < songs.size(); i++) {
                adapter.selectedItems.put(i, true);
            }
            adapter.notifyDataSetChanged();
            allSelected = true;
        }

        public void deselectAll() {
            adapter.clearSelection();
            allSelected = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preference flag starts a reload that keeps the scroll position, through
        // reloadPending in onLoadFinished. Clearing it afterwards makes each request run once.
        if (settings.songListShouldRefresh()) {
            reloadPending = true;
            activity.getSupportLoaderManager()
                    .restartLoader(1, null, this)
                    .forceLoad();
            settings.songListShouldRefresh(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        if(actionMode != null){
            // Stores the bar's state so onCreateView can restore it with MaterialCab.restoreState.
            actionMode.saveState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
