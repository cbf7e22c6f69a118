/*
 * Lists a playlist's songs through a loader keyed by the intent's "id" extra, lets the user
 * multi-select rows to remove, shuffles the order and drives a mini-player strip from song
 * broadcasts. onCreate applies the theme and navigation bar colour before super.onCreate, then
 * sets up swipe-back, preferences, the layout and playlistId, and only then calls initViews, which
 * registers the song receiver, posts a song request and asks for permissions. The songs list is
 * edited in place by the loader, delete and shuffle, and each edit is passed on to
 * playlistAdapter. MediaStorePlaylists writes run on the io scheduler and report to observers on
 * the main thread.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.Manifest;
import android.app.Activity;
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
import android.support.annotation.ColorInt;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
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
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeBackPage;

import app.loader.GenreSongsLoader;
import app.player.AppPreferences;
import app.player.MediaStorePlaylists;
import app.player.PlaybackDatabase;
import app.ui.adapter.PlaylistSongsAdapter3;
import app.ui.decoration.DividerDecoration;
import app.utils.PermissionHelper;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PlaylistSystemActivity extends AppCompatActivity implements PlaylistSongsAdapter3.SimpleItemViewHolder.ClickListener, LoaderManager.LoaderCallbacks<Collection<Music>> {
    /*
    Shows the songs of one playlist, with a mini player panel and multi-select removal.
    * */

    private int getThemeFromKey(String them){
        int style;
        // Maps the stored theme key "0" to "7" to a playlist style; any other key falls back to
        // the dark style, the same as "0". A null key throws NullPointerException, as any switch
        // on a String does.
        switch (them){
            case "0": style = R.style.AppTheme_PlayList_Main_Dark; break;
            case "1": style = R.style.AppTheme_PlayList_Main_Light; break;
            case "2": style = R.style.AppTheme_PlayList_Main_Grey; break;
            case "3": style = R.style.AppTheme_PlayList_Main_Orange; break;
            case "4": style = R.style.AppTheme_PlayList_Main_Pink; break;
            case "5": style = R.style.AppTheme_PlayList_Main_Yellow; break;
            case "6": style = R.style.AppTheme_PlayList_Main_DBlue; break;
            case "7": style = R.style.AppTheme_PlayList_Main_SBlue; break;

            default:style = R.style.AppTheme_PlayList_Main_Dark;



        }
        return style;



    }

    /**
     * Runs the contextual selection bar. Its menu offers delete and select-all, and when the bar
     * closes, selection and swipe are reset.
     */
    class ActionModeCallback implements ActionMode.Callback {

        /**
         * Ids of the rows being deleted. They are refilled on each delete, and the background
         * removal reads them after songs has already been rewritten.
         */
        ArrayList<Long> selectedIds = new ArrayList<Long>();
        final PlaylistSystemActivity activity = PlaylistSystemActivity.this;

        private ActionModeCallback() {
        }

        /**
         * Marks every index from 0 to songs.size()-1 in the adapter's selectedPositions and
         * redraws all rows; for example, five songs puts keys 0 to 4.
         */
        public void selectAll(){
            for (int i = 0; i < songs.size(); i++) {
                playlistAdapter.selectedPositions.put(i, true);
            }
            playlistAdapter.notifyDataSetChanged();
            allSelected = true;
        }

        /**
         * Counterpart of selectAll; clearing allSelected makes the next select-all tap select
         * everything again.
         */
        public void clearSelection(){
            playlistAdapter.clearSelection();
            allSelected = false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.playlist_action_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed here.
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_select_delete:

                    // Positions are read before anything is modified, because songs.get(i) below
                    // must still see the old order.
                    final List<Integer> selectedPositions = playlistAdapter.getSelectedPositions();

                    selectedIds.clear();
                    for (Integer i : selectedPositions) {
                        selectedIds.add(songs.get(i).getId());
                    }
                    // Songs are removed from a copy by object, not by index, so earlier removals
                    // do not shift later positions; for example, selecting rows 1 and 3 of five
                    // drops those two songs and leaves three.
                    List<Music> oldSongs = new ArrayList<>(songs);

                    for (Integer i : selectedPositions) {
                        oldSongs.remove(songs.get(i));
                    }

                    // The adapter gets the new list first, then songs is refilled in place so the
                    // activity's list matches what is shown.
                    playlistAdapter.replaceSongs(oldSongs);

                    songs.clear();
                    songs.addAll(oldSongs);

                    try {
                        // The MediaStore removal runs on the io scheduler. PlaylistSaveObserver
                        // receives the outcome on the main thread along with the mode. The
                        // callable always yields false, so the value carries no meaning.
                        Single.fromCallable(() -> {

                            MediaStorePlaylists.removeSongs(PlaylistSystemActivity.this, playlistId, selectedIds);
                            return false;

                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new PlaylistSaveObserver(this, mode));
                    } catch (Exception e) {
                        // Only a failure while building the chain lands here; an exception thrown
                        // inside the callable goes to the observer's onError instead.
                        e.printStackTrace();
                    }


                    return true;
                case R.id.action_select_all:
                    // The count stays 0 when this tap clears the selection, so the title then
                    // shows zero.
                    int count = 0;

                    if (!allSelected) {
                        selectAll();
                        // After select-all, the title shows the adapter's full row count, for
                        // example 8 for eight songs.
                        count = playlistAdapter.songs.size();
                    } else {
                        clearSelection();
                    }
                    String title = String.format(getString(R.string.song_count_action), "" + count);
                    actionMode.setTitle(title);
                    actionMode.invalidate();
                    return true;
                default:
                    break;
            }
            return false;

        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the bar closes, including actionMode.finish from updateSelection. It
            // clears selection, drops the field, turns swipe back on and resets the select-all
            // flag.
            playlistAdapter.clearSelection();
            actionMode = null;
            swipeEnabled = true;
            allSelected = false;
        }
    }

    /**
     * True only right after select-all; it makes the next select-all tap clear the selection
     * instead.
     */
    boolean allSelected = false;
    int pendingCount = 0, pendingRemoveCount = 0;

    /**
     * Set to false while the selection bar is open and back to true when the bar closes.
     */
    public boolean swipeEnabled = true;
    /**
     * Rows shown by playlistAdapter; refilled by onLoadFinished, cleared by onLoaderReset and
     * edited in place by delete and shuffle.
     */
    ArrayList<Music> songs;
    /**
     * Taken from the intent's "id" extra in onCreate, with 0 if the extra is missing, before
     * initViews passes it to the adapter.
     */
    int playlistId;
    boolean shuffleActive;
    /**
     * Updated only by setPlayingState and setPausedState.
     */
    PlayerState playerState;
    private AppPreferences dataHelper;
    private RecyclerView songsList;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * Drag-and-drop wrapper around playlistAdapter. The RecyclerView is given this wrapper, not
     * playlistAdapter directly.
     */
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerViewDragDropManager dragDropManager;
    private View emptyView, loadingView;
    private LVCircularCD circularCD;
    private PlaylistSongsAdapter3 playlistAdapter;
    private View rootLayout, miniPanel;
    View miniPanelSpacer;
    private TextView miniSongName, miniAlbumName;
    private ImageView miniArt, miniPlayButton;
    private Music currentSong;
    /**
     * Last art Uri loaded into miniArt; showMiniPlayer skips Glide when the new Uri equals this
     * one.
     */
    private Uri currentArtUri;
    /**
     * True until the first onLoadFinished completes; only later loads post a RequestSongRunnable.
     */
    private boolean firstLoad = true;
    private PermissionHelper permissionHelper;
    private ActionMode actionMode;
    CompositeDisposable disposables = new CompositeDisposable();
    private ActionModeCallback actionModeCallback = new ActionModeCallback();
    /**
     * Static reference set in onCreate and cleared in onDestroy, so it points at the most recently
     * created instance.
     */
    public static PlaylistSystemActivity instance;
    /**
     * Registered for "ACTION_RECIEVE_SONG" in initViews and unregistered in onDestroy.
     */
    private final BroadcastReceiver songReceiver = new PlaylistSongReceiver2(this);

    void handleSongIntent(Intent intent) {
        try {
            String songName = intent.getStringExtra("songName");
            String albumName = intent.getStringExtra("albumName");
            long songId = intent.getLongExtra("songId", 0);
            // The "songId" extra defaults to 0 when absent. If PlaybackDatabase finds no song, the
            // panel is left as it was and currentSong becomes null.
            currentSong = PlaybackDatabase.getInstance(this).findMusic(songId);
            if (currentSong != null) {
                Uri art = MusicUtils.getAlbumArtUri(currentSong.getAlbumId());
                // The text comes from the intent extras, but the art comes from the database
                // record's album id.
                showMiniPlayer(songName, albumName, art);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the playlist's contents with the ids of songs in their current order; for example,
     * after a shuffle to C, A, B, the playlist holds the ids of C, A, B. If reading ids fails
     * partway, the ids gathered so far are still written. It always returns true.
     */
    public static Boolean savePlaylistSongs(PlaylistSystemActivity activity) {
        ArrayList<Long> ids = new ArrayList<>();
        try {


            for (int i = 0; i < activity.songs.size(); i++) {
                ids.add(new Long(activity.songs.get(i).getId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MediaStorePlaylists.replaceSongs(AppController.getInstance(), activity.playlistId, ids);
        return true;
    }

    private void showMiniPlayer(String songName, String albumName, Uri art) {
        miniSongName.setText(songName);
        miniSongName.setSelected(true);
        miniAlbumName.setText(albumName);


        // The art Uri must be non-null because equals is called on it. Comparing with the last Uri
        // avoids reloading the same image on every song broadcast.
        if (!art.equals(currentArtUri)) {

            currentArtUri = art;
            if (miniArt != null) {

                // The image is loaded with the application context rather than the activity,
                // resized to AppController.toPixels(60) on each side, and never disk-cached. The
                // default song art shows while loading and if loading fails.
                Glide.with(AppController.getInstance())
                        .load(art)
                        .override(AppController.toPixels(60), AppController.toPixels(60))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.default_song_art)
                        .error(R.drawable.default_song_art)
                        .into(miniArt);

            }
        }

    }

    @Override
    public void onItemClick(int p) {

        try {
            // While the selection bar is open, a tap toggles that row instead of playing it.
            if (actionMode != null) {
                updateSelection(p);
                return;
            }
            // PlayPlaylistRunnable runs after 100 ms and FinishPlaylistRunnable after 500 ms on
            // the same main-thread handler, so the finish always comes after the play request.
            Handler handler = new Handler();
            handler.postDelayed(new PlayPlaylistRunnable(this, p), 100);
            handler.postDelayed(new FinishPlaylistRunnable(this), 500);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean onItemLongClick(int p) {
        try {
            // Only the first long press opens the selection bar and turns swipe off; later long
            // presses just toggle rows.
            if (actionMode == null) {
                actionMode = startSupportActionMode(actionModeCallback);
                swipeEnabled = false;
            }
            // Always toggles the pressed row, so a long press on a row that is already selected
            // deselects it.
            updateSelection(p);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    private void initViews() {

        // songs is created here, before the adapter is built from it; it stays empty until
        // onLoadFinished fills it.
        songs = new ArrayList<>();
        rootLayout = findViewById(R.id.rl_play_list);

        loadingView = findViewById(R.id.playlist_songs_loading_view);
        circularCD = findViewById(R.id.lv_circularCD);
        // Reads the dark-theme flag from dataHelper, so onCreate must create dataHelper before
        // this runs. The spinner keeps going until showEmptyView or showSongList stops it.
        circularCD.setTheme(dataHelper.isCurrentThemeDark());
        circularCD.startSpin();

        songsList = findViewById(R.id.songsListContainer);
        songsList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);


        dragDropManager = new RecyclerViewDragDropManager();


        // Built with the playlistId set in onCreate, which must therefore run first.
        playlistAdapter = new PlaylistSongsAdapter3(this, PlaylistSystemActivity.this, songs, playlistId, this);
        adapter = playlistAdapter;
        wrappedAdapter = dragDropManager.createWrappedAdapter(playlistAdapter);

        // The divider is added only when the preference is on, with insets of
        // AppController.toPixels(35) and AppController.toPixels(10).
        if (AppController.getShowDivider()) {
            songsList.addItemDecoration(new DividerDecoration(this, AppController.toPixels(35), AppController.toPixels(10)));
        }

        final DraggableItemAnimator animator = new DraggableItemAnimator();


        songsList.setLayoutManager(layoutManager);

        songsList.setAdapter(wrappedAdapter);
        songsList.setItemAnimator(animator);

        dragDropManager.attachRecyclerView(songsList);


        emptyView = findViewById(R.id.playlist_empty_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is blanked; the custom toolbarTitle view shows the intent's "name"
        // extra instead.
        toolbar.setTitle("");

        TextView title = toolbar.findViewById(R.id.toolbarTitle);

        String playlistName = getIntent().getStringExtra("name");
        title.setText(playlistName);


        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        miniPanelSpacer = findViewById(R.id.small_panel_use);
        miniPanel = findViewById(R.id.small_panel);
        // The spacer starts hidden here.
        miniPanelSpacer.setVisibility(View.GONE);

        miniPanel.setOnClickListener(new PlaylistCloseClickListener2(this));

        // Touches on the panel go to GestureHelper: horizontal flings change the song after a
        // short delay, and a single tap closes with RESULT_OK.
        miniPanel.setOnTouchListener(new GestureHelper(this));

        miniPlayButton = findViewById(R.id.controller_play_mini);

        miniSongName = findViewById(R.id.mini_player_song_name);
        miniAlbumName = findViewById(R.id.mini_player_song_album);
        miniArt = findViewById(R.id.mini_player_img);

        miniPlayButton.setOnClickListener(new PlaylistPlayPauseClickListener(this));


        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_RECIEVE_SONG");
        // This registration is undone in onDestroy.
        this.registerReceiver(songReceiver, filter);

        // Posted with a 10 ms delay, so the request runs after onCreate has returned.
        new Handler().postDelayed(new PlaylistSongRequest(this), 10L);

        // Permissions are requested last; PlaylistPermissionResponse handles the outcome.
        requestStoragePermission();

    }

    /**
     * Toggles one row and retitles the bar with the new count, so actionMode must be non-null. For
     * example, with 3 rows selected, tapping a selected row shows 2. When the count reaches 0, the
     * bar is finished, which runs onDestroyActionMode.
     */
    private void updateSelection(int position) {
        playlistAdapter.toggleSelection(position);
        int count = playlistAdapter.getSelectedCount();
        if (count == 0) {
            actionMode.finish();
        } else {
            String title = String.format(getString(R.string.song_count_action), "" + count);
            actionMode.setTitle(title);
            actionMode.invalidate();
        }
    }

    private void requestStoragePermission() {

        permissionHelper = new PermissionHelper(this, this, rootLayout);
        permissionHelper.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE}
                , R.string.storage_permission, new PlaylistPermissionResponse(this));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded to the helper created in requestStoragePermission.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    final void initLoader() {
        // Uses loader id 43 with no arguments. If a loader with that id already exists, initLoader
        // reuses it instead of starting a new one.
        getSupportLoaderManager().initLoader(43, null, this);
    }

    final void setPlayingState() {
        playerState = PlayerState.PLAYING;
        // Switches to the pause icon, tinted white; setPausedState below mirrors this with the
        // play icon.
        miniPlayButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pause_white));
        DrawableCompat.setTint(miniPlayButton.getDrawable(), Color.parseColor("#ffffff"));
    }

    final void setPausedState() {
        playerState = PlayerState.PAUSED;
        miniPlayButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_arrow_white));
        DrawableCompat.setTint(miniPlayButton.getDrawable(), Color.parseColor("#ffffff"));
    }

    @Override
    public Loader<Collection<Music>> onCreateLoader(int id, Bundle args) {
        // Reads the same "id" extra as playlistId, with a default of 0; the id and args parameters
        // are ignored.
        return new GenreSongsLoader(getApplicationContext(), getIntent().getIntExtra("id", 0));
    }

    public void refreshVisibility() {
        // An empty list shows the empty view and any songs show the list; either way the loading
        // spinner stops.
        if (songs.size() < 1) {
            showEmptyView();
        } else {
            showSongList();
        }
    }

    @Override
    public void onLoaderReset(Loader<Collection<Music>> loader) {
        // The old count is read before clearing, so the removal notice covers every row that was
        // shown.
        int oldSize = playlistAdapter.getItemCount();
        songs.clear();
        playlistAdapter.notifyItemRangeRemoved(0, oldSize);


    }

    @Override
    public void onLoadFinished(Loader<Collection<Music>> loader, Collection<Music> data) {

        // The removal range is the adapter's row count read before clearing. For example, going
        // from 12 rows to 10 removes 0..12 and then inserts 0..10.
        int oldSize = playlistAdapter.getItemCount();
        songs.clear();
        playlistAdapter.notifyItemRangeRemoved(0, oldSize);
        songs.addAll(data);

        playlistAdapter.notifyItemRangeInserted(0, data.size());
        refreshVisibility();
        // The first load posts nothing; each later load posts RequestSongRunnable after 10 ms.
        if (!firstLoad)
            new Handler().postDelayed(new RequestSongRunnable(this), 10L);
        firstLoad = false;
    }

    public void setShuffleActive(boolean shuffleActive) {
        this.shuffleActive = shuffleActive;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        String language = AppController.getLanguage();
        // The base context is wrapped with AppController's language before
        // super.attachBaseContext, so the activity is built on the wrapped context.
        Context wrapper = LocaleContextWrapper.wrap(newBase, language);

        super.attachBaseContext(wrapper);
    }

    public void showEmptyView() {
        loadingView.setVisibility(View.GONE);
        circularCD.stopSpin();
        emptyView.setVisibility(View.VISIBLE);
        songsList.setVisibility(View.GONE);
    }


    public void showSongList() {
        loadingView.setVisibility(View.GONE);
        circularCD.stopSpin();
        emptyView.setVisibility(View.GONE);
        songsList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back always finishes with RESULT_CANCELED and a fade; the toolbar home button also ends
        // up here.
        setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the views inflate with
        // it. The navigation bar colour is then read from that theme's colorPrimaryDarkN, and only
        // from Lollipop on.
        setTheme(getThemeFromKey(AppController.getAppTheme()));
        try {
            if (AppController.getNavbarBkg()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    TypedValue typedValue = new TypedValue();
                    Resources.Theme theme = getTheme();
                    theme.resolveAttribute(R.attr.colorPrimaryDarkN, typedValue, true);
                    @ColorInt int color = typedValue.data;
                    getWindow().setNavigationBarColor(color);
                }
            }
        } catch (Exception e) {


        }
        super.onCreate(savedInstanceState);
        // instance is assigned only after super.onCreate has returned.
        instance = this;
        // SwipeBackHelper.onCreate must come before getCurrentPage. The page swipes back with an
        // edge percent of 0.2 and reports to PlaylistSwipeBackListener2.
        SwipeBackHelper.onCreate(PlaylistSystemActivity.this);
        SwipeBackPage swipeBackPage = SwipeBackHelper.getCurrentPage(PlaylistSystemActivity.this);
        swipeBackPage.setSwipeBackEnable(true);
        swipeBackPage.setSwipeEdgePercent(0.2f);
        swipeBackPage.addListener(new PlaylistSwipeBackListener2(this));


        // dataHelper must exist before initViews, which reads the dark-theme flag from it.
        dataHelper = new AppPreferences(this);


        setContentView(R.layout.activity_playlist);

        // Set before initViews builds the adapter with it; a missing extra gives 0.
        playlistId = getIntent().getIntExtra("id", 0);

        shuffleActive = false;

        swipeEnabled = true;


        initViews();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.playlist_songs_menu, menu);
        return true;
    }

    enum PlayerState {

        PLAYING,
        PAUSED
    }

    @Override
    public void onDestroy() {

        // Undoes the receiver registration in initViews and every subscription added to
        // disposables.
        instance = null;
        unregisterReceiver(songReceiver);
        SwipeBackHelper.onDestroy(PlaylistSystemActivity.this);
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return true;

            case R.id.action_shuffle:

                // With no songs, shuffle only shows a hint snackbar.
                if (songs.size() > 0) {
                    // Shuffles songs in place and redraws every row; for example, the order A, B,
                    // C may become C, A, B.
                    Collections.shuffle(songs);
                    playlistAdapter.notifyDataSetChanged();
                    shuffleActive = true;

                    // The start song is picked before the save starts, so the save's observer plays
                    // from this pick.
                    new RandomShuffleRunnable(this).run();
                    try {
                        // PlaylistSystemCallable runs on the io scheduler, and
                        // PlaylistPlayObserver gets its result on the main thread.
                        Single.fromCallable(new PlaylistSystemCallable(this))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new PlaylistPlayObserver(this));

                    } catch (Exception e) {

                    }

                } else {
                    PlaylistMenuHelper.showSnackbarResource(findViewById(R.id.playlist_root_view), R.string.empty_play_list_songs_hint, this);
                }
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Turns touches on the mini panel into actions through a GestureDetector. Horizontal flings
     * post song-change runnables after 10 ms, vertical flings and double taps do nothing, and a
     * single tap closes the activity.
     */
    public class GestureHelper implements View.OnTouchListener {
        final PlaylistSystemActivity activity = PlaylistSystemActivity.this;

        private final GestureDetector detector;

        public GestureHelper(Context context) {

            detector = new GestureDetector(context, new GestureListener(this));
        }

        public void onSwipeRight() {
            new Handler().postDelayed(new GesturePrevSongRunnable(this), 10L);
        }

        public void onSwipeLeft() {
            new Handler().postDelayed(new NextSongGestureRunnable(this), 10L);
        }

        public void onSwipeUp() {


        }

        public void onSwipeDown() {

        }

        public void onDoubleTapAction() {


        }

        public void closeWithResult() {

            // Unlike onBackPressed, this finishes with RESULT_OK.
            setResult(Activity.RESULT_OK);
            finish();

            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        @Override
        public boolean onTouch(View v, MotionEvent ev) {

            // Returns the detector's verdict. Because onDown returns true, the down event is
            // claimed, which lets the detector receive the rest of the gesture.
            return detector.onTouchEvent(ev);
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
            private PlaylistSystemActivity.GestureHelper helper;

            public GestureListener(PlaylistSystemActivity.GestureHelper helper) {
                this.helper = helper;
            }

            @Override
            public boolean onDown(MotionEvent e) {

                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {

                helper.onDoubleTapAction();
                return true;
            }

            /**
             * A fling counts only if it moves more than 100 pixels along its main axis and that
             * axis's velocity exceeds 100 pixels per second.
             */
            private static final int SWIPE_TRESHOLD = 100;
            private static final int SWIPE_VELOCITY_THRESHOLD = 100;


            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                boolean result = false;
                try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();


                    // The larger axis decides. For example, diffX = -180, diffY = 40 and velocityX
                    // = -900 is a left swipe. diffX = 80 on the horizontal axis fails the distance
                    // check, and nothing happens.
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > SWIPE_TRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                            if (diffX > 0) {
                                helper.onSwipeRight();
                            } else {
                                helper.onSwipeLeft();
                            }
                        }
                    } else if (Math.abs(diffY) > SWIPE_TRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            helper.onSwipeDown();
                        } else {
                            helper.onSwipeUp();
                        }
                    }
                    // The fling is reported as not consumed even when a swipe was handled.
                    result = false;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                return result;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                // A single tap anywhere on the panel closes the activity with RESULT_OK and a
                // fade.
                helper.closeWithResult();
                return true;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks the app as in the foreground each time this activity starts.
        AppController.setInForeground(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // This call pairs with the SwipeBackHelper onCreate and onDestroy calls made in this
        // activity.
        SwipeBackHelper.onPostCreate(PlaylistSystemActivity.this);
    }
}
