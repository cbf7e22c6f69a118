/*
 * Shows PlayerService's play queue in a RecyclerView, with dragging and swiping from an
 * ItemTouchHelper and a mini player panel that is fed by "ACTION_RECIEVE_SONG" broadcasts.
 * onCreate builds the views, registers the song receiver and posts a request runnable 10 ms later.
 * The service is bound in onStart and unbound in onStop, so playerService is only reachable while
 * the activity is started. The listener, receiver and connection objects built here all receive
 * this activity, and the final package-level methods update the list, the empty view and the mini
 * panel.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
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
import com.cocosw.bottomsheet.BottomSheet;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeBackPage;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.app.LocaleContextWrapper;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.service.PlayerService;
import com.telvara.nplayer.utils.MusicUtils;
import com.telvara.nplayer.utils.PlaylistMenuHelper;

import app.player.PlaybackDatabase;
import app.playqueue.api.DragSwipeCallback;
import app.playqueue.api.OnStartDragListener;
import app.ui.adapter.PlayQueueAdapter;

import java.util.ArrayList;

/**
 * The play queue of PlayerService: tap plays an entry, drag reorders, swipe removes, the menu
 * clears the queue or saves it as a playlist; a mini player sits below.
 */
public class PlayQueueActivity extends AppCompatActivity implements OnStartDragListener {
    /**
     * Set in onCreate and cleared in onDestroy; PlayerService finishes it through this.
     */
    public static PlayQueueActivity instance;

    /**
     * Written only by showPlayingState and showPausedState, so it always matches the icon shown on
     * the mini play button.
     */
    PlayerState playState;
    PlayQueueAdapter queueAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Stays null until the service connection assigns it; moveQueueItem uses it unchecked, so that
     * call needs a connected service.
     */
    PlayerService playerService;
    /**
     * Holds bindService's result so onStop unbinds only after a bind that succeeded.
     */
    boolean serviceBound = false;
    /**
     * True while the current song plays, so its row animates its bars.
     */
    boolean songPlaying = false;
    View smallPanel;
    View createPlaylistView;
    private RecyclerView queueList;
    private View emptyView;
    private ItemTouchHelper touchHelper;
    private ImageView miniPlayButton, miniArt;
    private TextView miniSongName, miniAlbumName;
    private Uri currentArtUri;
    private final ServiceConnection serviceConnection = new PlayQueueServiceConnection(this);
    private final BroadcastReceiver songReceiver = new PlayQueueSongReceiver(this);

    /**
     * Maps the stored theme key to a style, for example "3" to the orange style; any key outside
     * "1" to "7" falls back to the dark style.
     */
    private int getThemeFromKey(String theme) {
        switch (theme) {
            case "1": return R.style.AppTheme_PlayQueue_Main_Light;
            case "2": return R.style.AppTheme_PlayQueue_Main_Grey;
            case "3": return R.style.AppTheme_PlayQueue_Main_Orange;
            case "4": return R.style.AppTheme_PlayQueue_Main_Pink;
            case "5": return R.style.AppTheme_PlayQueue_Main_Yellow;
            case "6": return R.style.AppTheme_PlayQueue_Main_DBlue;
            case "7": return R.style.AppTheme_PlayQueue_Main_SBlue;
            default: return R.style.AppTheme_PlayQueue_Main_Dark;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, AppController.getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView, so the views inflated below
        // pick up its colors.
        setTheme(getThemeFromKey(AppController.getAppTheme()));
        // The navigation bar color comes from the theme's colorPrimaryDarkN attribute and is set
        // only on Lollipop or later; any failure is printed and the default bar is kept.
        try {
            if (AppController.getNavbarBkg() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                TypedValue typedValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.colorPrimaryDarkN, typedValue, true);
                getWindow().setNavigationBarColor(typedValue.data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        instance = this;

        // SwipeBackHelper needs its onCreate, onPostCreate and onDestroy calls in step with this
        // activity's lifecycle; the 0.2 edge percent limits where a swipe-back can start.
        SwipeBackHelper.onCreate(this);
        SwipeBackPage swipeBackPage = SwipeBackHelper.getCurrentPage(this);
        swipeBackPage.setSwipeBackEnable(true);
        swipeBackPage.setSwipeEdgePercent(0.2f);
        swipeBackPage.addListener(new PlayQueueSwipeBackListener(this));

        setContentView(R.layout.activity_play_queue);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new PlayQueueBackClickListener(this));

        emptyView = findViewById(R.id.play_queue_empty_view);
        queueList = findViewById(R.id.rv_play_queue);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        queueList.setLayoutManager(layoutManager);
        // The adapter starts empty and is filled later through setQueueSongs, which also switches
        // between the list and the empty view.
        queueAdapter = new PlayQueueAdapter(this, this, this, new ArrayList<Music>());
        queueList.setAdapter(queueAdapter);
        // The same adapter drives the drag and swipe callbacks; onStartDrag hands row drags to
        // this helper.
        touchHelper = new ItemTouchHelper(new DragSwipeCallback(queueAdapter));
        touchHelper.attachToRecyclerView(queueList);

        // The wrapper stays hidden until a song broadcast arrives.
        smallPanel = findViewById(R.id.small_panel_use);
        smallPanel.setVisibility(View.GONE);
        View miniPanel = findViewById(R.id.small_panel);
        miniPanel.setOnClickListener(new PlayQueueDismissClickListener(this));
        miniPanel.setOnTouchListener(new GestureHelper(this));
        miniPlayButton = findViewById(R.id.controller_play_mini);
        miniPlayButton.setOnClickListener(new PlayQueuePlayPauseClickListener(this));
        miniSongName = findViewById(R.id.mini_player_song_name);
        miniAlbumName = findViewById(R.id.mini_player_song_album);
        miniArt = findViewById(R.id.mini_player_img);

        // Registered once here and unregistered in onDestroy, so song updates keep arriving while
        // the activity is stopped.
        registerReceiver(songReceiver, new IntentFilter("ACTION_RECIEVE_SONG"));
        // The 10 ms post runs the request on the main thread after onCreate has returned.
        new Handler().postDelayed(new PlayQueueRequestRunnable(this), 10L);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppController.setInForeground(true);
        // BIND_AUTO_CREATE starts the service if it is not already running.
        serviceBound = bindService(new Intent(this, PlayerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared first, so nothing reaches the activity through it while
        // it is being torn down.
        instance = null;
        unregisterReceiver(songReceiver);
        SwipeBackHelper.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.play_queue_menu, menu);
        // Posted so the binder runs after this method returns and the inflated menu is in place.
        new Handler().post(new PlaylistButtonBinder(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_create_playlist) {
            // Ids are collected in the queue's current order; an empty queue gives an empty list
            // to the dialog.
            ArrayList<Long> ids = new ArrayList<>();
            for (Music music : queueAdapter.getTracks()) {
                ids.add(music.getId());
            }
            new PlaylistMenuHelper(this).showAddToPlaylistDialogForSongs(this, ids,
                    getString(R.string.add_queue_to_playlist), null, null);
            return true;
        } else if (item.getItemId() == R.id.action_clear_queue) {
            // Clearing happens only once the bottom-sheet confirmation is accepted.
            new BottomSheet.Builder(this).title(R.string.are_u_sure).sheet(R.menu.clear_bottom_sheet)
                    .listener(new PlayQueueClearDialogListener(this)).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Used by the home button, the toolbar navigation and a tap on the mini panel; each path
        // closes the screen with the same fade.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }

    /**
     * Returns songPlaying under this name.
     */
    public boolean isUpdatePending() {
        return songPlaying;
    }

    public PlayerService getPlayerService() {
        return playerService;
    }

    /**
     * Hands the reordered list to the service, which takes it as its queue.
     */
    public void moveQueueItem(ArrayList<Music> items) {
        playerService.moveItem(items);
    }

    /**
     * An empty list (size below 1) swaps the RecyclerView for the empty view; any other size shows
     * the list.
     */
    final void setQueueSongs(ArrayList<Music> songs) {
        queueAdapter.setTracks(songs);
        if (songs.size() < 1) {
            showEmptyState();
        } else {
            showQueueState();
        }
    }

    /**
     * A failure while clearing the queue is printed, and the activity still finishes.
     */
    final void stopQueueAndExit() {
        try {
            playerService.clearQueueAndStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    final void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        queueList.setVisibility(View.GONE);
    }

    final void showQueueState() {
        emptyView.setVisibility(View.GONE);
        queueList.setVisibility(View.VISIBLE);
    }

    final void showPlayingState() {
        playState = PlayerState.PLAYING;
        // While playing, the button shows the pause icon, tinted white.
        miniPlayButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pause_white));
        DrawableCompat.setTint(miniPlayButton.getDrawable(), Color.parseColor("#ffffff"));
    }

    final void showPausedState() {
        playState = PlayerState.PAUSED;
        miniPlayButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_arrow_white));
        DrawableCompat.setTint(miniPlayButton.getDrawable(), Color.parseColor("#ffffff"));
    }

    /**
     * Shows the broadcast song's name, album and art; the art is reloaded only when its URI
     * changes.
     */
    final void showInfoOnPanel(Intent intent) {
        try {
            miniSongName.setText(intent.getStringExtra("songName"));
            miniSongName.setSelected(true);
            miniAlbumName.setText(intent.getStringExtra("albumName"));
            // A missing "songId" extra defaults to 0; if the lookup or the art URI fails, the
            // exception is caught after the text fields have already been updated.
            Music song = PlaybackDatabase.getInstance(this).findMusic(intent.getLongExtra("songId", 0));
            Uri art = MusicUtils.getAlbumArtUri(song.getAlbumId());
            // currentArtUri starts null, so the first song always loads art; after that, a song
            // from the same album skips the reload.
            if (!art.equals(currentArtUri)) {
                currentArtUri = art;
                // Loaded through the application context into a 60 dp square with disk caching
                // off, so the default art shows while loading and on error.
                Glide.with(AppController.getInstance())
                        .load(art)
                        .override(AppController.toPixels(60), AppController.toPixels(60))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.default_song_art)
                        .error(R.drawable.default_song_art)
                        .into(miniArt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    enum PlayerState {
        PLAYING,
        PAUSED
    }

    /**
     * Mini-panel gestures: a fling to the left plays the next song, a single tap closes the queue.
     */
    public class GestureHelper implements View.OnTouchListener {
        final PlayQueueActivity activity;
        private final GestureDetector detector;

        public GestureHelper(PlayQueueActivity activity) {
            this.activity = activity;
            detector = new GestureDetector(activity, new GestureListener());
        }

        /**
         * The next-song work is posted 10 ms later through a runnable instead of being run inside
         * the fling callback.
         */
        public void onSwipeLeft() {
            new Handler().postDelayed(new GestureHelperRunnable(this), 10L);
        }

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            return detector.onTouchEvent(ev);
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
            private static final int SWIPE_TRESHOLD = 100;
            private static final int SWIPE_VELOCITY_THRESHOLD = 100;

            /**
             * Returning true from onDown lets the detector keep receiving the rest of the gesture,
             * which fling and tap detection need.
             */
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float diffX = e2.getX() - e1.getX();
                // A fling counts as a left swipe when the horizontal move is larger than the
                // vertical one, goes more than 100 px leftward and is faster than 100 px/s; for
                // example, moving from x=300 to x=150 with a 20 px vertical drift gives diffX of
                // -150 and qualifies.
                if (Math.abs(diffX) > Math.abs(e2.getY() - e1.getY()) && diffX < -SWIPE_TRESHOLD
                        && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    onSwipeLeft();
                }
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A single tap on the panel closes the queue screen, just as the back button does.
                activity.onBackPressed();
                return true;
            }
        }
    }
}
