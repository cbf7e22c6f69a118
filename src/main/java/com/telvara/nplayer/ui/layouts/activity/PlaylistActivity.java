/*
 * Shows the songs of one playlist, picked by the "id" and "type" intent extras, in a drag-sortable
 * RecyclerView with a mini player panel underneath. A loader fills the shared songs list, the
 * adapter is told about each change, and the song list or an empty view is then shown. A long
 * press on a row opens a multi-select action mode for playlist types 0 and 3; its delete action
 * rewrites the list on the main thread and updates the databases on the io scheduler. The shuffle
 * menu item reorders the list in place and posts a RandomPlaylistStarter, and for type 0 it also
 * runs a PlaylistCallable in the background. The mini panel is filled by showSongFromIntent and
 * reacts to gestures: a tap finishes with RESULT_OK, and a horizontal fling posts a previous or
 * next song runnable.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.app.LocaleContextWrapper;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.ui.widget.LVCircularCD;
import com.telvara.nplayer.utils.MusicUtils;
import com.telvara.nplayer.utils.PlaylistMenuHelper;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeBackPage;

import android.support.v7.view.ActionMode;
import app.loader.SourceSongsLoader;
import app.player.AppPreferences;
import app.player.PlayHistoryDatabase;
import app.player.PlaybackDatabase;
import app.player.PlaylistDatabase;
import app.ui.adapter.PlaylistSongsAdapter2;
import app.ui.decoration.DividerDecoration;
import app.utils.PermissionHelper;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Acts as both the row click listener handed to PlaylistSongsAdapter2 and the loader callbacks for
 * the playlist's songs, so row clicks and load results both end up in this activity.
 */
public class PlaylistActivity extends AppCompatActivity
        implements PlaylistSongsAdapter2.SimpleItemViewHolder.ClickListener, LoaderManager.LoaderCallbacks<Collection<Music>> {

    private RecyclerView songsRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * The drag-drop wrapper around adapter; this is what the RecyclerView displays, while change
     * notifications go to songsAdapter, the same inner adapter.
     */
    private RecyclerView.Adapter wrappedAdapter;
    private View emptyView, loadingView, playlistRoot;
    private PermissionHelper permissionHelper;
    private AppPreferences themeManager;
    View smallPanelUse;
    private View smallPanel;
    private TextView miniSongName, miniAlbumName;
    private ImageView miniArtView, miniPlayButton;
    private Music currentSong;
    PlayerState playerState;
    /**
     * Album art URI last loaded into miniArtView; updateMiniPlayer compares against it so the same
     * art isn't loaded twice.
     */
    private Uri artUri;
    /**
     * Non-null only while selection mode is open: onItemLongClick sets it and onDestroyActionMode
     * clears it, and onItemClick uses it to choose between selecting and playing.
     */
    private ActionMode actionMode;
    private LVCircularCD circularCdView;
    public boolean normalMode = true;
    /**
     * Lets onLoadFinished skip refreshing the mini player on the first result, because initViews
     * has already posted that refresh.
     */
    private boolean firstLoad = true;
    private RecyclerViewDragDropManager dragDropManager;
    private PlaylistSongsAdapter2 songsAdapter;
    int playlistId;
    /**
     * Only types 0 and 3 allow selection; type 0 also saves the shuffled order and deletes through
     * PlaylistActionModeCallable, and type 3 also clears favourite flags on delete.
     */
    int playlistType;
    /**
     * Set to true by a shuffle and by a delete; otherwise it changes only through setShuffled.
     */
    boolean shuffled;
    boolean allSelected = false;
    /**
     * Static handle on the live activity, set in onCreate and cleared to null in onDestroy.
     */
    public static PlaylistActivity instance;
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The single list the adapter was built with; loads, shuffles and deletes change it and then
     * notify songsAdapter.
     */
    ArrayList<Music> songs;
    int lastRandomPos = 0;

    /**
     * Registered in initViews and unregistered in onDestroy, so the two calls always come in pairs
     * over the activity's life.
     */
    private final BroadcastReceiver songReceiver = new PlaylistSongReceiver(this);
    private ActionModeCallback actionModeCallback = new ActionModeCallback();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme has to be set before super.onCreate and setContentView so that the inflated
        // views and the theme attribute read below use it.
        setTheme(themeStyleFor(AppController.getAppTheme()));
        try {
            // setNavigationBarColor exists only from Lollipop on; any exception is swallowed,
            // which leaves the default bar color.
            if (AppController.getNavbarBkg() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int color = 0;
                TypedValue typedValue = new TypedValue();

                Resources.Theme theme = getTheme();
                // With resolveRefs true the attribute resolves all the way to a color, so
                // typedValue.data holds the ARGB value used below.
                theme.resolveAttribute(R.attr.colorPrimaryDarkN, typedValue, true);
                color = typedValue.data;

                getWindow().setNavigationBarColor(color);
            }
        } catch (Exception e) {

        }

        super.onCreate(savedInstanceState);
        instance = this;
        SwipeBackHelper.onCreate(this);
        SwipeBackPage swipeBackPage = SwipeBackHelper.getCurrentPage(this);
        swipeBackPage.setSwipeBackEnable(true);
        // A swipe back has to start within the left 20 percent of the screen width.
        swipeBackPage.setSwipeEdgePercent(0.2f);
        swipeBackPage.addListener(new PlaylistSwipeBackListener(this));

        themeManager = new AppPreferences(this);
        setContentView(R.layout.activity_playlist);

        // A missing extra gives 0 for both, which makes the activity treat the list as type 0.
        playlistId = getIntent().getIntExtra("id", 0);
        playlistType = getIntent().getIntExtra("type", 0);
        shuffled = false;
        normalMode = true;

        initViews();

    }

    /**
     * Maps the stored theme string to a style, for example "4" gives the Pink style, and any
     * string outside "0" to "7", such as "9", falls through to the Dark style.
     */
    private int themeStyleFor(String theme) {
        switch (theme) {
            case "0":
                return R.style.AppTheme_PlayList_Main_Dark;

            case "1":
                return R.style.AppTheme_PlayList_Main_Light;

            case "2":
                return R.style.AppTheme_PlayList_Main_Grey;

            case "3":
                return R.style.AppTheme_PlayList_Main_Orange;

            case "4":
                return R.style.AppTheme_PlayList_Main_Pink;

            case "5":
                return R.style.AppTheme_PlayList_Main_Yellow;

            case "6":
                return R.style.AppTheme_PlayList_Main_DBlue;

            case "7":
                return R.style.AppTheme_PlayList_Main_SBlue;
        }

        return R.style.AppTheme_PlayList_Main_Dark;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.playlist_songs_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_shuffle:

                // An empty list can't be shuffled, so the user gets a snackbar hint instead.
                if (songs.size() > 0) {
                    // The list is shuffled in place, and because the adapter shares this list,
                    // notifyDataSetChanged alone redraws the new order.
                    Collections.shuffle(songs);
                    songsAdapter.notifyDataSetChanged();
                    shuffled = true;
                    // Posted 250 ms later, so the adapter has been notified of the new order
                    // before RandomPlaylistStarter runs.
                    new Handler().postDelayed(new RandomPlaylistStarter(this), 250);

                    // The background PlaylistCallable runs only for type 0 lists; the result comes
                    // back to PlaylistSingleObserver on the main thread.
                    if (playlistType == 0) {
                        try {
                            io.reactivex.Single.fromCallable(new PlaylistCallable(this)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new PlaylistSingleObserver(this));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    PlaylistMenuHelper.showSnackbarResource(findViewById(R.id.playlist_root_view), R.string.empty_play_list_songs_hint, this);
                }
                return true;

            case android.R.id.home:
                // onBackPressed already finishes with RESULT_CANCELED and the fade transition, so
                // the Up button behaves the same as Back.
                onBackPressed();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return true;


        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    public void onDestroy() {
        instance = null;
        // Unregistering a receiver that was never registered throws IllegalArgumentException;
        // initViews always registers it during onCreate, so the two calls match.
        unregisterReceiver(songReceiver);
        SwipeBackHelper.onDestroy(this);
        // Disposes every subscription held in disposables, so none of them deliver results after
        // destruction.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // permissionHelper is created in initPermissions during onCreate, before any permission
        // result can arrive.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppController.setInForeground(true);
    }

    /**
     * Collects the ids of activity.songs in their current order, which is the shuffled order after
     * a shuffle, and stores them under the playlist with addSongs. If reading a song throws, the
     * ids collected up to that point are still passed on. It returns false in every case.
     */
    public static Boolean savePlaylistOrder(PlaylistActivity activity) {

        ArrayList<Long> selectedSongIds = new ArrayList<Long>();

        try {
            for (int i = 0; i < activity.songs.size(); i++) {
                selectedSongIds.add(new Long(activity.songs.get(i).getId()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Goes through the application context, so the write doesn't hold on to the activity's own
        // context.
        PlaylistDatabase.getInstance(AppController.getInstance()).addSongs(selectedSongIds, activity.playlistId);
        return false;
    }

    void showSongFromIntent(Intent intent) {
        try {
            String songTitle = intent.getStringExtra("songName");
            String albumName = intent.getStringExtra("albumName");
            // A missing songId extra gives 0, which is then looked up in PlaybackDatabase like any
            // other id.
            long songId = intent.getLongExtra("songId", 0);

            currentSong = PlaybackDatabase.getInstance(this).findMusic(songId);
            // The art URI comes from the found song's album id and not from the intent, so the
            // picture always follows the stored song.
            Uri image = MusicUtils.getAlbumArtUri(currentSong.getAlbumId());

            if (currentSong != null) {
                updateMiniPlayer(songTitle, albumName, image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateMiniPlayer(String songName, String albumName, Uri image) {
        miniSongName.setText(songName);
        // A TextView has to be selected for marquee ellipsizing to scroll, so a long title can run
        // across the panel.
        miniSongName.setSelected(true);
        miniAlbumName.setText(albumName);

        // Only a new URI starts a Glide load, so repeated broadcasts for the same album don't
        // reload or flicker the art.
        if (!image.equals(artUri)) {
            artUri = image;

            if (miniArtView != null) {
                // The request is tied to the application context and asks for a 60 dp square,
                // turned into pixels by toPixels. It skips the disk cache, so changed art is read
                // again each time, and it falls back to default_song_art while loading or on
                // error.
                Glide.with(AppController.getInstance())
                        .load(image)
                        .override(AppController.toPixels(60), AppController.toPixels(60))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.default_song_art)
                        .error(R.drawable.default_song_art)
                        .into(miniArtView);
            }
        }
    }

    private void initViews() {
        // The list has to exist before the adapter is built, because the adapter is given this
        // very list.
        songs = new ArrayList<>();

        playlistRoot = findViewById(R.id.rl_play_list);
        loadingView = findViewById(R.id.playlist_songs_loading_view);
        circularCdView = (LVCircularCD) findViewById(R.id.lv_circularCD);
        circularCdView.setTheme(themeManager.isCurrentThemeDark());
        circularCdView.startSpin();

        songsRecyclerView = (RecyclerView) findViewById(R.id.songsListContainer);
        songsRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        // The drag manager is created before the adapter so it can wrap it; the wrapped adapter is
        // then the one the RecyclerView shows.
        dragDropManager = new RecyclerViewDragDropManager();
        // The adapter swaps the two songs of a drop, so the manager works in swap mode.
        dragDropManager.setItemMoveMode(RecyclerViewDragDropManager.ITEM_MOVE_MODE_SWAP);

        adapter = new PlaylistSongsAdapter2(playlistType, this, this, songs, playlistId, this);
        songsAdapter = (PlaylistSongsAdapter2) adapter;
        wrappedAdapter = dragDropManager.createWrappedAdapter(adapter);

        if (AppController.getShowDivider()) {
            songsRecyclerView.addItemDecoration(new DividerDecoration(
                    this,
                    AppController.toPixels(35),
                    AppController.toPixels(10))
            );
        }

        DraggableItemAnimator animator = new DraggableItemAnimator();

        songsRecyclerView.setLayoutManager(layoutManager);
        songsRecyclerView.setAdapter(wrappedAdapter);
        songsRecyclerView.setItemAnimator(animator);

        // Attach after the layout manager and wrapped adapter are set, so the manager can take
        // over the RecyclerView's touch handling for drags.
        dragDropManager.attachRecyclerView(songsRecyclerView);

        emptyView = findViewById(R.id.playlist_empty_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");

        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(getIntent().getStringExtra("name"));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        smallPanelUse = findViewById(R.id.small_panel_use);
        smallPanel = findViewById(R.id.small_panel);
        smallPanelUse.setVisibility(View.GONE);
        smallPanel.setOnClickListener(new PlaylistCloseClickListener(this));

        // Taps and flings on the panel go to GestureHelper; because its onDown returns true, the
        // detector takes in the whole gesture.
        smallPanel.setOnTouchListener(new GestureHelper(this));

        miniPlayButton = (ImageView) findViewById(R.id.controller_play_mini);
        miniSongName = (TextView) findViewById(R.id.mini_player_song_name);
        miniAlbumName = (TextView) findViewById(R.id.mini_player_song_album);
        miniArtView = (ImageView) findViewById(R.id.mini_player_img);

        miniPlayButton.setOnClickListener(new PauseClickListener(this));

        IntentFilter songRequestFilter = new IntentFilter();
        // The action string must match the broadcasts exactly as spelled here, or
        // PlaylistSongReceiver never hears them.
        songRequestFilter.addAction("ACTION_RECIEVE_SONG");
        registerReceiver(songReceiver, songRequestFilter);

        // Posted with a 10 ms delay so that it runs after onCreate has returned and the views
        // above are in place.
        new Handler().postDelayed(new PlaylistGetSongRunnable(this), 10);

        initPermissions();
    }

    /**
     * The count is read after toggling. A count of zero finishes the action mode; otherwise
     * its title shows the new count.
     */
    private void updateSelectionCount(int position) {
        // actionMode must be non-null here: onItemClick calls this only in selection mode, and
        // onItemLongClick starts the mode first.
        songsAdapter.toggleSelection(position);

        int count = songsAdapter.getSelectedCount();
        if (count == 0) {
            actionMode.finish();
        } else {
            // The count fills the song_count_action format, so three selected rows put "3" in the
            // title.
            String selected = String.format(getString(R.string.song_count_action), "" + count);
            actionMode.setTitle(selected);
            actionMode.invalidate();
        }
    }

    private void initPermissions() {
        permissionHelper = new PermissionHelper(this, this, playlistRoot);
        permissionHelper.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, R.string.storage_permission, new PlaylistPermissionCallback(this));
    }

    final void initLoader() {
        // Loader id 3 and this activity as callbacks; if a loader with that id already exists,
        // LoaderManager reuses it rather than starting a new one.
        getSupportLoaderManager().initLoader(3, null, this);
    }

    final void showPlayingState() {
        playerState = PlayerState.PLAYING;
        miniPlayButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pause_white));
        // Setting the tint after the drawable is swapped makes the new icon white whatever its
        // source color.
        android.support.v4.graphics.drawable.DrawableCompat.setTint(miniPlayButton.getDrawable(), Color.parseColor("#ffffff"));
    }

    final void showPausedState() {
        playerState = PlayerState.PAUSED;
        miniPlayButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_arrow_white));
        android.support.v4.graphics.drawable.DrawableCompat.setTint(miniPlayButton.getDrawable(), Color.parseColor("#ffffff"));
    }

    @Override
    public Loader<Collection<Music>> onCreateLoader(int id, Bundle args) {
        // Reads the "id" extra again instead of the field; both come from the same intent and
        // default to 0.
        return new SourceSongsLoader(getApplicationContext(), getIntent().getIntExtra("id", 0), playlistType);
    }

    public void toggleEmptyView() {
        // Any list with fewer than one song, that is an empty list, shows the empty view.
        if (songs.size() < 1) {
            showEmptyView();
        } else {
            showSongList();
        }
    }

    public void showEmptyView() {
        loadingView.setVisibility(View.GONE);
        // Both views stop the CD animation and hide the loading view, so loading ends whichever of
        // them is shown.
        circularCdView.stopSpin();
        emptyView.setVisibility(View.VISIBLE);
        songsRecyclerView.setVisibility(View.GONE);
    }

    public void showSongList() {
        loadingView.setVisibility(View.GONE);
        circularCdView.stopSpin();
        emptyView.setVisibility(View.GONE);
        songsRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_CANCELED. A single tap on the mini panel reports
        // RESULT_OK instead.
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onItemClick(int p) {
        try {
            // In selection mode a tap toggles the row; otherwise the tap plays the song.
            if (actionMode != null) {
                updateSelectionCount(p);

            } else {
                Handler handler = new Handler();
                // The play runnable fires at 100 ms and the finish runnable at 500 ms; on the same
                // handler they run in that order, so playback is requested before the activity
                // closes.
                handler.postDelayed(new PlaylistPlayRunnable(this, p), 100);

                handler.postDelayed(new PlaylistFinishRunnable(this), 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onItemLongClick(int p) {
        try {
            // Only types 0 and 3 start selection; for other types the long press does nothing, yet
            // true is still returned and the press is consumed.
            if (playlistType == 0 || playlistType == 3) {
                if (actionMode == null) {
                    // The mode is started only once; later long presses just toggle more rows.
                    actionMode = startSupportActionMode(actionModeCallback);
                    normalMode = false;

                }

                updateSelectionCount(p);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void onLoaderReset(Loader<Collection<Music>> c) {

        // The old row count has to be read before clearing, or the removal range would be zero.
        int size = songsAdapter.getItemCount();
        songs.clear();
        songsAdapter.notifyItemRangeRemoved(0, size);
    }

    @Override
    public void onLoadFinished(Loader<Collection<Music>> c, Collection<Music> l) {
        // The removal range is the adapter's row count read before clearing. For example, when 12
        // songs reload as 9, the adapter is told 12 removed and then 9 inserted.
        int oldSize = songsAdapter.getItemCount();
        songs.clear();
        songsAdapter.notifyItemRangeRemoved(0, oldSize);
        songs.addAll(l);
        songsAdapter.notifyItemRangeInserted(0, l.size());
        toggleEmptyView();

        // After the first result, each reload refreshes the mini player again, because the current
        // song may have moved or gone.
        if (!firstLoad) {

            new Handler().postDelayed(new PlaylistGetSongRunnable(this), 10);
        }

        firstLoad = false;
    }

    public void setShuffled(boolean shuffled) {
        this.shuffled = shuffled;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping happens in attachBaseContext, before onCreate, so every string and resource
        // resolves in the app's chosen language.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, AppController.getLanguage()));
    }

    class ActionModeCallback implements ActionMode.Callback {

        /**
         * Ids of the rows being deleted, filled by the delete action on the main thread and read
         * by the background removal work.
         */
        ArrayList<Long> selectedSongIds = new ArrayList<Long>();

        private ActionModeCallback() {
        }

        /**
         * Removes the callback's selected ids from the activity's playlist and always returns
         * true.
         */
        public static Boolean removeSelectedSongs(ActionModeCallback callback) {
            PlaylistDatabase.getInstance(AppController.getInstance()).removeSongs(callback.selectedSongIds, callback.getActivity().playlistId);
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            actionMode.getMenuInflater().inflate(R.menu.playlist_action_menu, menu);
            return true;
        }

        public void selectAll() {
            // Marks every position 0 to size-1 in the adapter's selectedItems and redraws all
            // rows.
            for (int i = 0; i < songs.size(); i++) {

                songsAdapter.selectedItems.put(i, true);
            }
            songsAdapter.notifyDataSetChanged();
            allSelected = true;
        }

        public void clearSelection() {

            songsAdapter.clearSelection();
            allSelected = false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false tells the action mode that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_select_delete:
                    // The ids are read while songs still has its old order, because the selected
                    // positions index that list.
                    List<Integer> selections = songsAdapter.getSelectedPositions();
                    selectedSongIds.clear();
                    for (Integer sel : selections) {
                        selectedSongIds.add(Long.valueOf(songs.get(sel).getId()));
                    }

                    // Each selected song is removed by object from a copy, so positions in songs
                    // stay valid during the loop; for example, selecting rows 1 and 3 of five
                    // songs leaves rows 0, 2 and 4.
                    List<Music> existingSongs = new ArrayList<Music>(songs);

                    for (Integer sel : selections) {
                        existingSongs.remove(songs.get(sel));
                    }

                    // The adapter is given the survivors first, and songs is then refilled so that
                    // later taps and saves see the same list.
                    songsAdapter.replaceSongs(existingSongs);

                    songs.clear();
                    songs.addAll(existingSongs);

                    if (playlistType == 0) {

                        io.reactivex.Single.fromCallable(new PlaylistActionModeCallable(this))
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new PlaylistDisposableObserver(this));
                    }

                    if (playlistType == 3) {

                        // For type 3 the songs are removed from the playlist and each id's
                        // favourite flag is set to false in PlayHistoryDatabase, all on the io
                        // scheduler.
                        io.reactivex.Single.fromCallable(() -> {

                            PlaylistDatabase.getInstance(AppController.getInstance()).removeSongs(selectedSongIds, getActivity().playlistId);

                            for (int i = 0; i < selectedSongIds.size(); i++) {

                                PlayHistoryDatabase.getInstance(AppController.getInstance()).setFavorite(selectedSongIds.get(i), false);
                            }

                            return true;
                        })
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new ActionModeSubscriber(this));
                    }
                    // Stores a flag that the playlist should be refreshed after this change.
                    new AppPreferences(AppController.getInstance()).playListShouldRefresh(true);
                    shuffled = true;
                    toggleEmptyView();
                    // Finishing the mode calls onDestroyActionMode, which clears the selection and
                    // the mode state.
                    actionMode.finish();
                    return true;

                case R.id.action_select_all:
                    int count;
                    // The item toggles: the first press selects every row and the next clears
                    // them, with the count set to match.
                    if (!allSelected) {
                        selectAll();
                        count = songsAdapter.songs.size();
                    } else {
                        clearSelection();
                        count = 0;
                    }
                    String selected = String.format(getResources().getString(R.string.song_count_action), "" + count);
                    PlaylistActivity.this.actionMode.setTitle(selected);
                    PlaylistActivity.this.actionMode.invalidate();
                    return true;
            }

            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Resets every piece of selection state, so the next long press starts a new mode with
            // nothing selected.
            songsAdapter.clearSelection();
            PlaylistActivity.this.actionMode = null;
            normalMode = true;
            allSelected = false;
        }

        PlaylistActivity getActivity() {
            return PlaylistActivity.this;
        }
    }

    enum PlayerState {PLAYING, PAUSED}

    /**
     * Turns touches on the mini panel into gestures: a single tap finishes the activity,
     * horizontal flings post previous or next song runnables, and up, down and double-tap do
     * nothing.
     */
    public class GestureHelper implements View.OnTouchListener {
        final PlaylistActivity activity = PlaylistActivity.this;

        private final GestureDetector gestureDetector;

        public GestureHelper(Context context) {
            GestureListener listener = new GestureListener(this);

            gestureDetector = new GestureDetector(context, listener);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            return gestureDetector.onTouchEvent(event);
        }

        public void onSwipeRight()
        {
            // A right swipe posts PrevSongRunnable2 and a left swipe posts NextSongRunnable2, each
            // after 10 ms.
            new Handler().postDelayed(new PrevSongRunnable2(this), 10);
        }

        public void onSwipeLeft()
        {
            new Handler().postDelayed(new NextSongRunnable2(this), 10);
        }

        public void onSwipeUp()
        {

        }

        public void onSwipeDown()
        {

        }

        public void onDoubleTapped()
        {

        }

        /**
         * Finishes with RESULT_OK and the same fade transition that Back uses.
         */
        public void finishWithResult()
        {
            // RESULT_OK, unlike the RESULT_CANCELED that back reports.
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            private GestureHelper helper;

            public GestureListener(GestureHelper helper){
                this.helper = helper;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event keeps the detector receiving the rest of the
                // gesture; false would lose the later fling and tap events.
                return true;
            }

            // Determines the fling velocity and then fires the appropriate swipe event accordingly
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    // The larger axis decides the direction, and both its distance and its speed
                    // must pass 100; for example, a drag of 150 px right and 30 px down at 800
                    // px/s is horizontal with diffX > 0, so it calls onSwipeRight, while an 80 px
                    // drag does nothing.
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                            if (diffX > 0) {
                                helper.onSwipeRight();
                            } else {
                                helper.onSwipeLeft();
                            }
                        }
                    }
                    else if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                        if (diffY > 0) {
                            helper.onSwipeDown();
                        } else {
                            helper.onSwipeUp();
                        }
                    }

                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Returns false even when a swipe was handled.
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                // Runs when the first tap is released, so a single tap on the panel finishes the
                // activity with RESULT_OK.
                helper.finishWithResult();

                return true;
            }


            // Determines the double tap
            @Override
            public boolean onDoubleTap(MotionEvent event)
            {
                // Forwards to onDoubleTapped, which is empty, and consumes the double tap.
                helper.onDoubleTapped();
                return true;
            }
        }
    }
}
