/*
 * Shows the songs of one genre, whose id arrives in the "id" extra, together with a mini player
 * panel for the current song. onCreate picks the theme, sets up swipe-back, reads the settings and
 * genre id, then calls initViews. initViews builds the list, registers the song receiver, posts a
 * delayed song request and asks for permissions. Songs come from loader 52, an AlbumSongsLoader2
 * built from genreId and sortOrder: startLoader creates it, reloadSongs restarts it, and
 * onLoadFinished copies the result into songs and switches between the list and the empty view.
 * onSongReceived fills the mini player from a song intent, and the panel's GestureHelper closes
 * the screen on a tap or changes the song on a horizontal swipe.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.support.v4.graphics.drawable.DrawableCompat;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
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
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeBackPage;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import app.loader.AlbumSongsLoader2;
import app.player.AppPreferences;
import app.player.PlaybackDatabase;
import app.ui.adapter.SongAdapter;
import app.ui.decoration.DividerDecoration;
import app.utils.PermissionHelper;

import java.util.ArrayList;
import java.util.Collection;

public class GenreslistActivity
        extends AppCompatActivity
        implements android.support.v4.app.LoaderManager.LoaderCallbacks<java.util.Collection<com.telvara.nplayer.items.Music>> {
    private View emptyView;
    /**
     * Set to the live activity in onCreate and cleared in onDestroy, so it is null before onCreate
     * and after onDestroy.
     */
    public static GenreslistActivity instance = null;
    /**
     * ORDER BY clause for the loader. applySortOrder overwrites it from settings; an out-of-range
     * setting leaves this default in place.
     */
    String sortOrder = "title ASC";
    AppPreferences settings;
    ArrayList<Music> songs;

    /**
     * How many rows the adapter was last told about, so onLoadFinished can remove exactly those
     * rows before inserting the new ones.
     */
    private int lastSongCount = 0;
    private SongAdapter songAdapter;

    private View loadingView;
    private View rootView;
    private PermissionHelper permissionHelper;

    FloatingActionButton fab;
    View smallPanelUse;
    private View smallPanel;
    private ImageView miniPlayButton;
    private TextView miniSongName;
    private TextView miniSongAlbum;
    private ImageView miniSongImage;
    /**
     * Genre id from the "id" extra, 0 when absent; both the adapter and the loader receive it.
     */
    long genreId;

    private Music currentSong;
    private Uri currentArtUri;
    /**
     * Seeded in initViews from settings.currentPlayingPos().
     */
    int lastRandomPos = 0;

    private LVCircularCD circularCD;
    private final BroadcastReceiver songReceiver = new GenreslistSongReceiver(this);

    private FastScrollRecyclerView songRecycler;
    /**
     * Null until showPlayingState or showPausedState first runs.
     */
    PlayerState playerState;

    /**
     * Maps the theme keys "0" to "7" to a playlist-screen style; any other key falls back to the
     * dark style. The first switch turns the key into an index, relying on a one-character
     * string's hashCode being its char code. For example, "3" hashes to 51 and passes equals,
     * giving index 3 and the orange style. The second switch then maps the index to a style.
     */
    private int themeResIdFor(String themeKey) {
        byte themeIndex = -1;

        int resId;
        switch (themeKey.hashCode()) {
            case 48: {

                if (themeKey.equals("0")) {
                    themeIndex = 0;
                }
                break;
            }

            case 49: {
                byte matched;
                if (themeKey.equals("1")) {
                    matched = 1;
                } else {
                    matched = themeIndex;
                }

                themeIndex = matched;
                break;
            }

            case 50: {
                byte matched;
                if (themeKey.equals("2")) {
                    matched = 2;
                } else {
                    matched = themeIndex;
                }

                themeIndex = matched;
                break;
            }

            case 51: {
                byte matched;
                if (themeKey.equals("3")) {
                    matched = 3;
                } else {
                    matched = themeIndex;
                }

                themeIndex = matched;
                break;
            }

            case 52: {
                byte matched;
                if (themeKey.equals("4")) {
                    matched = 4;
                } else {
                    matched = themeIndex;
                }

                themeIndex = matched;
                break;
            }

            case 53: {
                byte matched;
                if (themeKey.equals("5")) {
                    matched = 5;
                } else {
                    matched = themeIndex;
                }

                themeIndex = matched;
                break;
            }

            case 54: {
                byte matched;
                if (themeKey.equals("6")) {
                    matched = 6;
                } else {
                    matched = themeIndex;
                }

                themeIndex = matched;
                break;
            }

            case 55: {
                byte matched;
                if (themeKey.equals("7")) {
                    matched = 7;
                } else {
                    matched = themeIndex;
                }

                themeIndex = matched;
                break;
            }

            default: {
                themeIndex = -1;
            }
        }

        switch (themeIndex) {
            case 0:
            // Index 0 and the unmatched -1 both land here.
            default: {
                resId = R.style.AppTheme_PlayList_Main_Dark;
                break;
            }

            case 1: {
                resId = R.style.AppTheme_PlayList_Main_Light;
                break;
            }

            case 2: {
                resId = R.style.AppTheme_PlayList_Main_Grey;
                break;
            }

            case 3: {
                resId = R.style.AppTheme_PlayList_Main_Orange;
                break;
            }

            case 4: {
                resId = R.style.AppTheme_PlayList_Main_Pink;
                break;
            }

            case 5: {
                resId = R.style.AppTheme_PlayList_Main_Yellow;
                break;
            }

            case 6: {
                resId = R.style.AppTheme_PlayList_Main_DBlue;
                break;
            }

            case 7: {
                resId = R.style.AppTheme_PlayList_Main_SBlue;
            }
        }

        return resId;
    }

    /**
     * Fills the mini player from a song intent. Name and album come straight from the extras,
     * while the album art comes from the Music that PlaybackDatabase finds for songId. If no Music
     * matches, currentSong becomes null and nothing on screen changes. Any exception is printed
     * and swallowed.
     */
    void onSongReceived(Intent intent) {
        try {
            String name = intent.getStringExtra("songName");
            final String album = intent.getStringExtra("albumName");
            currentSong = PlaybackDatabase.getInstance(this).findMusic(intent.getLongExtra("songId", 0));
            if (currentSong != null) {
                final Uri newUri = MusicUtils.getAlbumArtUri(currentSong.getAlbumId());
                showNowPlaying(name, album, newUri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNowPlaying(final String name, final String album, final Uri newUri) {
        miniSongName.setText(name);
        miniSongName.setSelected(true);
        miniSongAlbum.setText(album);
        // Art is reloaded only when the URI differs from the one last shown, so repeated
        // broadcasts for the same album don't restart the Glide load.
        if(!newUri.equals(currentArtUri)) {
            currentArtUri = newUri;
            if (miniSongImage != null) {
                // Loaded as a 60 dp square, centre-cropped and without disk caching. The default
                // art shows while loading and on error.
                Glide.with(AppController.getInstance())
                        .load(newUri)
                        .override(AppController.toPixels(60), AppController.toPixels(60))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.default_song_art)
                        .error(R.drawable.default_song_art)
                        .into(miniSongImage);
            }
        }
    }

    /**
     * Must run after settings and genreId are set in onCreate, because the sort order, the spinner
     * theme and the adapter read them.
     */
    private void initViews() {
        // Resolves sortOrder first so the loader created later sees the saved order.
        applySortOrder();
        // The list exists before the adapter is built on it; the loader callbacks mutate this same
        // list and notify the adapter.
        songs = new ArrayList<>();
        rootView = findViewById(R.id.rl_genres_list);
        fab = rootView.findViewById(R.id.fabGenresSongs);
        loadingView = findViewById(R.id.genreslist_songs_loading_view);
        circularCD = findViewById(R.id.lv_circularCD);
        circularCD.setTheme(settings.isCurrentThemeDark());
        circularCD.startSpin();
        songRecycler = rootView.findViewById(R.id.rv_genreslist_song);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        songRecycler.setLayoutManager(layoutManager);
        songRecycler.setHasFixedSize(true);
        if (AppController.getShowDivider()) {
            songRecycler.addItemDecoration(new DividerDecoration(this, AppController.toPixels(35), AppController.toPixels(10)));
        }
        songRecycler.addOnScrollListener(new GenresScrollListener(this));
        songAdapter = new SongAdapter(this, this, songs, genreId);
        songRecycler.setAdapter(songAdapter);
        emptyView = findViewById(R.id.genreslist_empty_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");
        TextView mToolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        mToolbarTitle.setText(getIntent().getStringExtra("name"));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        smallPanelUse = findViewById(R.id.small_panel_use);
        smallPanel = findViewById(R.id.small_panel);
        // Stays hidden until a song is shown.
        smallPanelUse.setVisibility(View.GONE);
        smallPanel.setOnClickListener(new GenresCloseClickListener(this));
        smallPanel.setOnTouchListener(new GestureHelper(this));
        miniPlayButton = findViewById(R.id.controller_play_mini);
        miniSongName = findViewById(R.id.mini_player_song_name);
        miniSongAlbum = findViewById(R.id.mini_player_song_album);
        miniSongImage = findViewById(R.id.mini_player_img);
        miniPlayButton.setOnClickListener(new PlayPauseClickListener(this));

        IntentFilter songFilter = new IntentFilter();
        songFilter.addAction("ACTION_RECIEVE_SONG");
        // Registered here and unregistered in onDestroy. The song request below is posted 10 ms
        // later, after this registration.
        registerReceiver(songReceiver, songFilter);

        new Handler().postDelayed(new GenreslistSongRequest(this), 10);
        lastRandomPos = settings.currentPlayingPos();
        fab.setOnClickListener(new GenreslistPlayClickListener(this));
        // Permission handling starts last, once rootView exists for the helper.
        setupPermissions();
    }

    /**
     * Requests external-storage write and phone-state access together, passing
     * R.string.storage_permission as the message and GenresPermissionCallback for the outcome.
     * Results arrive through onRequestPermissionsResult.
     */
    private void setupPermissions() {
        permissionHelper = new PermissionHelper(this, this, rootView);
        final String[] requiredPermissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };

        permissionHelper.requestPermissions(requiredPermissions, R.string.storage_permission, new GenresPermissionCallback(this));
    }

    /**
     * initLoader reuses an existing loader with id 52 if there is one, so repeated calls don't
     * restart a load. reloadSongs uses the same id to replace it.
     */
    final void startLoader() {
        getSupportLoaderManager().initLoader(52, null, this);
    }

    /**
     * Marks the state as playing and shows the pause icon tinted white; showPausedState is the
     * mirror case with the play icon.
     */
    final void showPlayingState() {
        playerState = PlayerState.PLAYING;
        miniPlayButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pause_white));
        Drawable tempD = miniPlayButton.getDrawable();
        DrawableCompat.setTint(tempD, Color.parseColor("#ffffff"));
    }

    final void showPausedState() {
        playerState = PlayerState.PAUSED;
        miniPlayButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_arrow_white));
        Drawable tempD = miniPlayButton.getDrawable();
        DrawableCompat.setTint(tempD, Color.parseColor("#ffffff"));
    }

    /**
     * Translates the saved index 0 to 7 into an ORDER BY clause on title, album, artist and date
     * added in turn: even indices ascend and odd ones descend. The same index selects the checked
     * item in showSortMenu, so the popup's item order must follow this table.
     */
    private void applySortOrder() {
        switch (settings.genresSongSortOrder()) {
            case 0: {
                sortOrder = "title ASC";
                break;
            }
            case 1: {
                sortOrder = "title DESC";
                break;
            }
            case 2: {
                sortOrder = "album ASC";
                break;
            }
            case 3: {
                sortOrder = "album DESC";
                break;
            }
            case 4: {
                sortOrder = "artist ASC";
                break;
            }
            case 5: {
                sortOrder = "artist DESC";
                break;
            }
            case 6: {
                sortOrder = "date_added ASC";
                break;
            }
            case 7: {
                sortOrder = "date_added DESC";
                break;
            }
        }
    }

    /**
     * Anchor view for the sort popup; showSortMenu reads it each time the menu opens.
     */
    View popupAnchor;

    private void showSortMenu() {
        PopupMenu popupMenu = new PopupMenu(this, popupAnchor);
        popupMenu.setOnMenuItemClickListener(new GenresSortMenuItemListener(this));
        popupMenu.inflate(R.menu.popup_song_sort);
        popupMenu.show();
        // Checked after show() using the saved index as the item position.
        popupMenu.getMenu().getItem(settings.genresSongSortOrder()).setChecked(true);
    }

    /**
     * Flags the genre song list as updated in settings and shows the loading spinner. It then
     * restarts loader 52 so onCreateLoader builds a new loader with the current sortOrder, and
     * forceLoad starts it at once.
     */
    final void reloadSongs() {
        settings.genresSonglistUpdated(true);
        loadingView.setVisibility(View.VISIBLE);
        circularCD.startSpin();
        getSupportLoaderManager().restartLoader(52, null, this).forceLoad();
    }

    /**
     * The loader gets the application context plus the genreId and sortOrder current at creation
     * time.
     */
    @Override
    public Loader<Collection<Music>> onCreateLoader(int i, Bundle bundle) {
        return new AlbumSongsLoader2(getApplicationContext(), genreId, sortOrder);
    }

    /**
     * Fewer than one song shows the empty view; otherwise the list shows. Both paths hide the
     * loading spinner.
     */
    public void updateEmptyState() {
        if (songs.size() < 1) {
            showEmptyView();
        } else {
            showSongList();
        }
    }

    @Override
    public void onLoaderReset(Loader<Collection<Music>> loader) {
        // Reads the count before clearing so the adapter is told how many rows disappeared.
        int size = songAdapter.getItemCount();
        songs.clear();
        songAdapter.notifyItemRangeRemoved(0, size);
        lastSongCount = 0;
    }

    /**
     * Replaces the whole list. For example, with 12 old rows and 8 new ones it removes rows 0 to
     * 11, inserts 8 and stores 8 for next time.
     */
    @Override
    public void onLoadFinished(Loader<Collection<Music>> loader, Collection<Music> data) {
        songs.clear();
        songAdapter.notifyItemRangeRemoved(0, lastSongCount);
        songs.addAll(data);
        songAdapter.notifyItemRangeInserted(0, data.size());
        lastSongCount = data.size();
        updateEmptyState();
    }

    /**
     * Wraps the base context with the app's chosen language before the activity uses it.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleContextWrapper.wrap(base, AppController.getLanguage()));
    }

    public void showEmptyView() {
        loadingView.setVisibility(View.GONE);
        circularCD.stopSpin();
        emptyView.setVisibility(View.VISIBLE);
        songRecycler.setVisibility(View.GONE);
    }

    public void showSongList() {
        loadingView.setVisibility(View.GONE);
        circularCD.stopSpin();
        emptyView.setVisibility(View.GONE);
        songRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Posts FinishGenresRunnable to run 500 ms later on the calling thread's looper.
     */
    public void scheduleRetry() {
        new Handler().postDelayed(new FinishGenresRunnable(this), 500);
    }

    /**
     * Back returns RESULT_CANCELED. A single tap on the panel returns RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views use it.
        int resId = themeResIdFor(AppController.getAppTheme());
        setTheme(resId);
        try {
            // The navigation bar takes the theme's colorPrimaryDarkN only when that option is on
            // and only on API 21 or later, where setNavigationBarColor exists. Any failure leaves
            // the default bar.
            if (AppController.getNavbarBkg() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                TypedValue typedValue = new TypedValue();

                getTheme().resolveAttribute(R.attr.colorPrimaryDarkN, typedValue, true);
                int color = typedValue.data;
                getWindow().setNavigationBarColor(color);
            }
        } catch (Exception ignored) {
        }
        super.onCreate(savedInstanceState);
        // Published here; onDestroy clears it.
        instance = this;
        SwipeBackHelper.onCreate(this);
        SwipeBackPage layout = SwipeBackHelper.getCurrentPage(this);
        // Swipe-back is enabled within 20% of the screen edge, and GenresSwipeBackListener is
        // notified during the swipe.
        layout.setSwipeBackEnable(true);
        layout.setSwipeEdgePercent(0.2f);
        layout.addListener(new GenresSwipeBackListener(this));
        // Settings and genreId must exist before initViews runs.
        settings = new AppPreferences(this);
        setContentView(R.layout.activity_genreslist);
        genreId = getIntent().getLongExtra("id", 0L);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.songlist_menu, menu);
        // Posted rather than run inline, so it runs after this method returns and the inflated
        // menu is in place.
        new Handler().post(new GenresSortViewRunnable(this));
        return true;
    }

    @Override
    public void onDestroy() {
        instance = null;
        // Pairs with the registerReceiver call in initViews.
        unregisterReceiver(songReceiver);
        SwipeBackHelper.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                // onBackPressed already finishes with RESULT_CANCELED and a fade; the transition
                // is set again here.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return true;
            }
            case R.id.action_song_sort: {
                showSortMenu();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(menuItem);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    public void onRequestPermissionsResult(final int permRequestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Forwards to the helper created in setupPermissions.
        permissionHelper.onRequestPermissionsResult(permRequestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks the app as in the foreground each time this screen starts.
        AppController.setInForeground(true);
    }

    enum PlayerState {
        PLAYING,
        PAUSED
    }

    /**
     * Touch listener for the mini player panel. Its GestureDetector turns a tap into closing the
     * screen and a horizontal swipe into a song change.
     */
    public class GestureHelper implements View.OnTouchListener {
        final GenreslistActivity activity = GenreslistActivity.this;
        private final GestureDetector detector;

        public GestureHelper(Context ctx) {
            detector = new GestureDetector(ctx, new GestureListener(this));
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
            private GestureHelper helper;

            public GestureListener(GestureHelper helper) {
                this.helper = helper;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                helper.onDoubleTap3();
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the detector receiving the rest of the gesture;
                // false would make onTouch decline it.
                return true;
            }

            /**
             * Picks the dominant axis, then requires more than 100 px of travel and more than 100
             * px/s of speed along it. For example, dx -150, dy 30 and vx -400 is horizontal and
             * leftward, so it skips to the next song. The return value is always false.
             */
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                            if (diffX > 0) {
                                helper.onSwipeRight();
                            } else {
                                helper.onSwipeLeft();
                            }
                        }
                    } else {
                        if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                            if (diffY > 0) {
                                helper.onSwipeDown();
                            } else {
                                helper.onSwipeUp();
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return false;
            }

            /**
             * This fires on the first tap even when a second tap follows, so a double tap also
             * closes the screen.
             */
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                helper.onSingleTap();
                return true;
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return detector.onTouchEvent(event);
        }

        public void onDoubleTap3() {
        }

        /**
         * A right swipe posts PrevSongRunnable3 and a left swipe posts NextSongRunnable3, each 10
         * ms later.
         */
        public void onSwipeRight() {
            new Handler().postDelayed(new PrevSongRunnable3(this), 10);
        }

        public void onSwipeLeft() {
            new Handler().postDelayed(new NextSongRunnable3(this), 10);
        }

        public void onSwipeUp() {
        }

        public void onSwipeDown() {
        }

        public void onSingleTap() {
            GenreslistActivity.this.setResult(RESULT_OK);
            GenreslistActivity.this.finish();
            GenreslistActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
}
