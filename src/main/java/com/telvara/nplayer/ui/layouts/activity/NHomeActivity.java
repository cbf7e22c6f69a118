package com.telvara.nplayer.ui.layouts.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.mancj.materialsearchbar.MaterialSearchBar;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.app.LocaleContextWrapper;
import com.telvara.nplayer.service.PlayerService;
import com.telvara.nplayer.stubs.Billing;
import com.telvara.nplayer.ui.layouts.fragments.AlbumsFragment;
import com.telvara.nplayer.ui.layouts.fragments.ArtistListFragment;
import com.telvara.nplayer.ui.layouts.fragments.ArtistListFragment2;
import com.telvara.nplayer.ui.layouts.fragments.DirectoryListFragment;
import com.telvara.nplayer.ui.layouts.fragments.GenresFragment;
import com.telvara.nplayer.ui.layouts.fragments.PlayerFragment;
import com.telvara.nplayer.ui.layouts.fragments.PlaylistFragment;
import com.telvara.nplayer.ui.layouts.fragments.PlaylistFragment2;
import com.telvara.nplayer.ui.layouts.fragments.SearchFragment;
import com.telvara.nplayer.ui.layouts.fragments.SongsFragment;
import com.telvara.nplayer.ui.widget.slidinguppanel.SlidingUpPanelLayout;

import app.loader.MediaQuery;
import app.player.AppPreferences;

import java.util.ArrayList;

/**
 * The home screen: a drawer of pages (0 songs, 1 albums, 2 artists, 3 folders, 4 genres,
 * 5 playlists, 6 system playlists, 7 search) shown one at a time in main_fragment_holder, under
 * the player panel that slides up from the bottom.
 */
public class NHomeActivity extends AppCompatActivity {

    public static NHomeActivity instance;
    public static boolean isResumed;
    public static final int SPEECH_REQUEST_CODE = 100;

    AppPreferences preferences;
    SlidingUpPanelLayout slidingLayout;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    Toolbar toolbar;
    MaterialSearchBar searchBar;
    PlayerFragment panelFragment;

    PlayerService playerService;
    boolean serviceBound;
    /** Set from the bind in onStart until the unbind in onStop, whether or not the service has connected. */
    private boolean bindRequested;
    private final NHomeServiceConnection serviceConnection = new NHomeServiceConnection(this);
    /** Set while the home screen opens another screen, so that its stop is not the user leaving. */
    private boolean openingScreen;

    /**
     * The page on screen.
     */
    int currentPage;
    boolean wasPanelExpanded;

    SongsFragment songsFragment;
    AlbumsFragment albumsFragment;
    ArtistListFragment artistsFragment;
    DirectoryListFragment foldersFragment;
    ArtistListFragment2 systemFoldersFragment;
    GenresFragment genresFragment;
    PlaylistFragment playlistFragment;
    PlaylistFragment2 systemPlaylistFragment;
    SearchFragment searchFragment;

    /**
     * The drawer's equalizer (1003), settings (1001) and about (1002) items send their message
     * here, delayed until the drawer has closed.
     */
    final Handler homeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    new SettingsOpener(NHomeActivity.this).run();
                    return true;
                case 1002:
                    startActivity(new Intent(NHomeActivity.this, AboutActivity.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    return true;
                case 1003:
                    new EqualizerLaunchRunnable(NHomeActivity.this).run();
                    return true;
                default:
                    return false;
            }
        }
    });

    private int themeFromKey(String theme) {
        switch (theme) {
            case "1": return R.style.AppTheme_Home_Light;
            case "2": return R.style.AppTheme_Home_Grey;
            case "3": return R.style.AppTheme_Home_Orange;
            case "4": return R.style.AppTheme_Home_Pink;
            case "5": return R.style.AppTheme_Home_Yellow;
            case "6": return R.style.AppTheme_Home_DBlue;
            case "7": return R.style.AppTheme_Home_SBlue;
            default: return R.style.AppTheme_Home_Dark;
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleContextWrapper.wrap(context, AppController.getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String theme = AppController.getAppTheme();
        setTheme(themeFromKey(theme));
        try {
            if (AppController.getNavbarBkg() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                TypedValue typedValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.colorPrimaryDarkN, typedValue, true);
                getWindow().setNavigationBarColor(typedValue.data);
            }
        } catch (Exception ignored) {
        }
        super.onCreate(savedInstanceState);
        instance = this;
        preferences = new AppPreferences(this);
        // The lists tint their icons by this; the dark themes are Dark, Grey and DBlue.
        preferences.isCurrentThemeDark("0".equals(theme) || "2".equals(theme) || "6".equals(theme));
        setContentView(R.layout.activity_nhome);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        searchBar = (MaterialSearchBar) findViewById(R.id.searchBar);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(new HomeNavigationListener(this));
        findViewById(R.id.nav_header).setOnClickListener(new HomeDrawerToggleClickListener(this));
        NHomeDrawerToggle drawerToggle = new NHomeDrawerToggle(this, this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        panelFragment = (PlayerFragment) getSupportFragmentManager().findFragmentById(R.id.player_panel_holder);
        if (panelFragment == null) {
            panelFragment = new PlayerFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.player_panel_holder, panelFragment).commit();
        }
        // Before the panel fragment's view is created, which reads both.
        panelFragment.setPanels(slidingLayout, drawerLayout);
        panelFragment.setupNavHeader(this);

        showPage(preferences.currentFrag(), false);
        homeHandler.post(new StartPlayerServiceRunnable(this));

        if (savedInstanceState != null) {
            wasPanelExpanded = savedInstanceState.getBoolean("wasPanelExpanded");
            homeHandler.postDelayed(new NHomeUpdateRunnable(this), 300);
        } else {
            homeHandler.postDelayed(new NHomeOpenPanelTask(this), 300);
            askForRating();
        }
        openAudioFile(getIntent());
    }

    /**
     * Every tenth launch asks for a rating until the user has given one.
     */
    private void askForRating() {
        long launches = preferences.appsLaunchCounter() + 1;
        preferences.appsLaunchCounter(launches);
        if (!preferences.hasUserRatedApp() && launches % 10 == 0) {
            new RatingDialog.Builder(this).onRatingBarFormSumbit(new NHomeRatingListener(this)).build().show();
        }
    }

    /**
     * An audio file opened with this app is scanned into the media store, then played.
     */
    private void openAudioFile(Intent intent) {
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && data != null && "file".equals(data.getScheme())) {
            MediaScannerConnection.scanFile(this, new String[]{data.getPath()}, null,
                    new MediaScanCompletionClient(this));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        homeHandler.postDelayed(new NHomeOpenPanelTask(this), 300);
        openAudioFile(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        openingScreen = true;
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onStart() {
        super.onStart();
        openingScreen = false;
        AppController.setInForeground(true);
        bindRequested = bindService(new Intent(this, PlayerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The user leaving the app, not a screen of its own opening or a rotation.
        if (!openingScreen && !isChangingConfigurations()) {
            new PlaybackCheckCallback(this).onPlaybackStopped();
        }
        // The theme flag spares one stop only, the one after the settings relaunched the home.
        preferences.isCurrentThemeChanged(false);
        if (bindRequested) {
            unbindService(serviceConnection);
            bindRequested = false;
            serviceBound = false;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("wasPanelExpanded", slidingLayout.isPanelExpanded());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (panelFragment.onVolumeKey(event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back closes the drawer, then the panel, then goes to the page on screen.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else if (slidingLayout.isPanelExpanded()) {
            panelFragment.collapsePanelIfVisible();
        } else {
            Fragment page = getSupportFragmentManager().findFragmentById(R.id.main_fragment_holder);
            if (page instanceof SongsFragment) {
                ((SongsFragment) page).handleBack();
            } else if (page instanceof AlbumsFragment) {
                ((AlbumsFragment) page).returnToHome();
            } else if (page instanceof ArtistListFragment) {
                ((ArtistListFragment) page).onBackPressed();
            } else if (page instanceof DirectoryListFragment) {
                ((DirectoryListFragment) page).onBackPressed();
            } else if (page instanceof ArtistListFragment2) {
                ((ArtistListFragment2) page).notifyActivity();
            } else if (page instanceof GenresFragment) {
                ((GenresFragment) page).notifyAdapterChanged();
            } else if (page instanceof PlaylistFragment) {
                ((PlaylistFragment) page).notifyAdapter();
            } else if (page instanceof PlaylistFragment2) {
                ((PlaylistFragment2) page).refreshAdapter();
            } else if (page instanceof SearchFragment) {
                ((SearchFragment) page).handleBack();
            } else {
                handleBackFallback();
            }
        }
    }

    /**
     * What back does when the page has nothing of its own to close.
     */
    public void handleBackFallback() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SPEECH_REQUEST_CODE) {
            ArrayList<String> results = data == null ? null
                    : data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (resultCode == RESULT_OK && results != null && !results.isEmpty() && searchFragment != null) {
                searchFragment.searchBar.setText(results.get(0));
                searchFragment.runSearch(results.get(0));
            }
        } else if (requestCode == 960) {
            // The sleep timer tells what it set or cancelled.
            if (resultCode == RESULT_OK && data != null && data.getStringExtra("return_msg") != null) {
                Toast.makeText(this, data.getStringExtra("return_msg"), Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == RESULT_OK && (requestCode == 970 || requestCode == 980
                || requestCode == 988 || requestCode == 990 || requestCode == 1010)) {
            // A list screen closed to show what it started playing.
            homeHandler.postDelayed(new HomeDrawerCloseRunnable(this), 300);
        }
    }

    void initFragments() {
        if (songsFragment == null) songsFragment = new SongsFragment();
        if (albumsFragment == null) albumsFragment = new AlbumsFragment();
        if (artistsFragment == null) artistsFragment = new ArtistListFragment();
        if (foldersFragment == null) foldersFragment = new DirectoryListFragment();
        if (systemFoldersFragment == null) systemFoldersFragment = new ArtistListFragment2();
        if (genresFragment == null) genresFragment = new GenresFragment();
        if (playlistFragment == null) playlistFragment = new PlaylistFragment();
        if (systemPlaylistFragment == null) systemPlaylistFragment = new PlaylistFragment2();
        if (searchFragment == null) searchFragment = new SearchFragment();
    }

    String getTitleForPage(int page) {
        return getResources().getStringArray(R.array.home_page_titles)[page];
    }

    /**
     * Puts the page's fragment in main_fragment_holder. The search page (7) shows the search bar
     * in place of the toolbar.
     */
    void showFragment(Fragment fragment, int page, boolean animate, int navItemId, String title,
                      int enterAnim, int exitAnim) {
        if (page != 0) {
            pauseSongsFragment();
        }
        currentPage = page;
        preferences.currentFrag(page);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(enterAnim, exitAnim);
        }
        transaction.replace(R.id.main_fragment_holder, fragment).commitAllowingStateLoss();
        navigationView.setCheckedItem(navItemId);
        getSupportActionBar().setTitle(title);
        toolbar.setVisibility(page == 7 ? View.GONE : View.VISIBLE);
        searchBar.setAlpha(1.0F);
        searchBar.setVisibility(page == 7 ? View.VISIBLE : View.GONE);
    }

    void showPage(int position, boolean animate) {
        int[] navItems = {R.id.navigation_songs, R.id.navigation_albums, R.id.navigation_artist,
                R.id.navigation_folder, R.id.navigation_genres, R.id.navigation_playlist,
                R.id.navigation_playlist_system, R.id.navigation_search};
        if (position < 0 || position >= navItems.length) {
            position = 0;
        }
        initFragments();
        Fragment[] pages = {songsFragment, albumsFragment, artistsFragment,
                AppController.getDirMode() ? foldersFragment : systemFoldersFragment, genresFragment,
                playlistFragment, systemPlaylistFragment, searchFragment};
        showFragment(pages[position], position, animate, navItems[position], getTitleForPage(position),
                R.anim.fade_in, R.anim.fade_out);
    }

    void showPageDelayed(int itemId) {
        homeHandler.postDelayed(new NHomeTab0ShowTask(this, itemId), 250);
    }

    void showAlbumsDelayed(int itemId) {
        homeHandler.postDelayed(new NHomeTab1ShowTask(this, itemId), 250);
    }

    void showArtistsDelayed(int itemId) {
        homeHandler.postDelayed(new NHomeTab2ShowTask(this, itemId), 250);
    }

    void showFoldersDelayed(int itemId) {
        homeHandler.postDelayed(new NHomeTab3ShowTask(this, itemId), 250);
    }

    void showGenresDelayed(int itemId) {
        homeHandler.postDelayed(new NHomeTab4ShowTask(this, itemId), 250);
    }

    void showPlaylistsDelayed(int itemId) {
        homeHandler.postDelayed(new NHomeTab5ShowTask(this, itemId), 250);
    }

    void showSystemPlaylistsDelayed(int itemId) {
        homeHandler.postDelayed(new NHomeShowFragmentRunnable(this, itemId), 250);
    }

    void showSearchDelayed(int itemId) {
        homeHandler.postDelayed(new NHomeShowLibraryRunnable(this, itemId), 250);
    }

    void collapsePanelIfExpanded() {
        if (slidingLayout.isPanelExpanded()) {
            panelFragment.collapsePanelIfVisible();
        }
    }

    /**
     * Ends the songs page's selection, which would otherwise stay over the toolbar.
     */
    public void pauseSongsFragment() {
        if (songsFragment != null) {
            songsFragment.finishActionMode();
        }
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * After a song is played from a page, with "show now playing" on.
     */
    public void reloadDelayed() {
        homeHandler.postDelayed(new NHomePanelCollapser(this), 300);
    }

    public void reloadAfterResult() {
        homeHandler.postDelayed(new NHomeResumeRunnable(this), 300);
    }

    /**
     * Reloads the page on screen.
     */
    public void refresh() {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.main_fragment_holder);
        if (page instanceof SongsFragment) {
            ((SongsFragment) page).refreshSongs();
        } else if (page instanceof AlbumsFragment) {
            ((AlbumsFragment) page).refreshAlbums();
        } else if (page instanceof ArtistListFragment2) {
            ((ArtistListFragment2) page).refresh();
        } else if (page instanceof GenresFragment) {
            ((GenresFragment) page).refreshGenres();
        } else if (page instanceof PlaylistFragment) {
            ((PlaylistFragment) page).reloadLoader();
        } else if (page instanceof PlaylistFragment2) {
            ((PlaylistFragment2) page).reloadPlaylists();
        }
    }

    /**
     * The media store changed: the page on screen reloads now, the others when they resume.
     */
    public void refreshFragments() {
        preferences.songListShouldRefresh(true);
        preferences.albumListShouldRefresh(true);
        preferences.artistListShouldRefresh(true);
        preferences.folderListShouldRefresh(true);
        preferences.genresListShouldRefresh(true);
        preferences.playListShouldRefresh(true);
        preferences.playListSystemShouldRefresh(true);
        refresh();
    }

    /**
     * The drawer's "remove ads": asks the store and says what it answered.
     */
    public void purchaseAdFree() {
        boolean paid = Billing.purchase(this, Billing.AD_FREE);
        Toast.makeText(this, paid ? R.string.ad_free_purchased : R.string.ad_free_not_purchased,
                Toast.LENGTH_LONG).show();
    }

    /**
     * Plays a file that the media scanner has just added.
     */
    public void playSingleSong(String path) {
        Intent intent = new Intent(PlayerService.ACTION_PLAY_SINGLE);
        intent.putExtra("songId", MediaQuery.findSongIdByPath(path, this));
        sendBroadcast(intent);
    }

    /**
     * Shows the floating player and closes this screen, after asking for the overlay permission
     * where it is missing.
     */
    public void showWidgetOrRequestOverlay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            // 111 is the request code PlayerFragment answers.
            panelFragment.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), 111);
            return;
        }
        sendBroadcast(new Intent(PlayerService.ACTION_SHOW_WIDGET));
        finish();
    }

    public PlayerService getPlayerService() {
        return playerService;
    }
}
