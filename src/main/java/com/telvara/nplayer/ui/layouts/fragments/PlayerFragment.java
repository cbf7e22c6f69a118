/*
 * Drives the sliding now-playing panel: a mini bar, an expanded player with transport, volume,
 * progress, favourite, timer and lyrics controls, and the song details in the navigation drawer
 * header. Playback is never controlled directly; handlers start PlayerService and then send
 * broadcasts such as N_ACTION_PAUSE_SONG or N_ACTION_GET_SONG, and a receiver registered for each
 * view's lifetime listens for song, queue, panel and library actions. handlePlaybackIntent turns a
 * song intent into text, art and seek positions. Colors come from the cover fragment through
 * onPositionChanged into applyAccentColor or onThemeColorChanged, which recolor backgrounds and
 * retint the controls. Lyrics are fetched by a blocking chain meant for a background thread:
 * fetchLyrics normalizes artist and title, tries the fixed source list, then falls through several
 * web-search scrapes, each filling rawLyrics and sourceUrl for cleanLyricsText.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import app.player.AppPreferences;
import app.player.PlayHistoryDatabase;
import app.player.PlaybackDatabase;
import app.lyrics.web.AzLyricsSource;
import app.lyrics.web.GeniusLyricsSource;
import app.lyrics.web.JLyricSource;
import app.player.core.lyrics.LololyricsSource;
import app.lyrics.web.LyricWikiSource;
import app.lyrics.web.LyricsFetcher;
import app.player.core.lyrics.LyricsManiaSource;
import app.lyrics.web.MetalArchivesSource;
import app.lyrics.web.PLyricsSource;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.service.PlayerService;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;
import com.telvara.nplayer.ui.layouts.activity.tageditor.AlbumTagEditorActivity;
import com.telvara.nplayer.ui.widget.AVLoadingIndicatorView;
import com.telvara.nplayer.ui.widget.PlayPauseView;
import com.telvara.nplayer.ui.widget.slidinguppanel.SlidingUpPanelLayout;
import com.telvara.nplayer.utils.MusicUtils;
import com.telvara.nplayer.utils.PlaylistMenuHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Single;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.jsoup.Connection;

public class PlayerFragment extends Fragment implements PlayerAlbumCoverFragment.Callbacks, PlayerAlbumCoverFragment.ClickCallbacks {

    /**
     * Song whose data fills the panel; set by setCurrentSong or handlePlaybackIntent, and read
     * directly by the progress, dialog, tag-editor and lyrics code, so those paths expect a song
     * to be set first.
     */
    Music currentSong;
    Context appContext;
    AppPreferences appPrefs;
    /**
     * songId is the key updateFavoriteIcon passes to the favourites lookup.
     */
    long songId,songDuration;
    /**
     * The song id of the last ACTION_RECIEVE_SONG; the lyrics view resets when it changes.
     */
    long previousSongId;
    /**
     * Set to the current song's id when fetchLyrics starts, so it records which song the latest
     * lyrics lookup belongs to.
     */
    long lyricsSongId;
    /**
     * Starts at -1 so the first song intent always differs from it and sets the large title.
     */
    private long lastSongId = -1;

    private TextView miniSongName, miniAlbumName, largeArtist;
    private ImageView miniArt;
    /**
     * Static, so the stream maximum read by initVolume is shared by every instance of this
     * fragment.
     */
    static int maxVolume;
    private PlayerAlbumCoverFragment albumCoverFragment;
    private LinearLayout albumArtParent;
    private TextSwitcher largeSongName;
    private TextView largeTitle1,largeTitle2, totalTime, navTitle, navAlbum;
    TextView currentTime;
    private ImageView prevButton, nextButton, repeatButton, shuffleButton, volumeEmptyIcon, volumeFullIcon, playlistButton,
            waveButton, backButton, overflowButton, playMiniButton, timerButton;
    PlayPauseView playPauseButton;
    ImageView favButton,lyricsButton,lyricsCloseButton,lyricsRetryButton,lyricsEditButton;
    LinearLayout lyricsContent;
    private LinearLayout controllerHolder;
    private RelativeLayout currentSongLayout;
    private PlaylistMenuHelper displayHelper;
    private int albumArtSize;
    /**
     * Last album art URI drawn; null at first, so the first song always loads its art and
     * refreshes the favourite icon.
     */
    private Uri currentArt;
    private boolean ready = true;
    int themeColor, darkColor;
    /**
     * Tint for icons and text; white until applyAccentColor derives one from a cover color.
     * onThemeColorChanged leaves it as it is.
     */
    int accentColor = Color.WHITE;
    private ImageView navHeaderImage;

    private boolean landscape = false;
    /**
     * Local record of playback state, set to PAUSED by initViews and flipped by the click handlers
     * themselves rather than from any reply of the service.
     */
    PlayerState playerState;

    /**
     * At most one timer exists: startProgressTimer only creates one while this is null, and both
     * onDestroyView and onDestroy cancel it and set it back to null so the next view can start a
     * fresh one.
     */
    private Timer progressTimer;

    AppCompatSeekBar volumeSeek, progressSeek;
    AudioManager audioManager;
    SlidingUpPanelLayout slidingPanel;
    DrawerLayout drawerLayout;
    private View rootView;
    View smallPanel;
    SeekBarCompat navSeek;
    /**
     * One receiver object per fragment instance; initViews registers it for each new view and
     * onDestroyView unregisters it, so those two calls must stay paired.
     */
    private final BroadcastReceiver playerReceiver = new PlaybackEventReceiver(this);
    boolean isFavorite = false;

    private NHomeActivity homeActivity;

    enum PlayerState {
        PLAYING, PAUSED
    }

    boolean lyricsFound = false;
    ScrollView lyricsScroll;
    TextView lyricsView;
    TextView refreshLyricsView;
    String lyricsText = "";
    String artistName, songTitle;
    String searchUrl = "s";
    /**
     * sourceUrl is reset at the start of each lookup. cleanLyricsText reads it, so the URL from the
     * latest search fallback of the current lookup decides how the lyrics text is trimmed.
     */
    String sourceUrl = "s";
    String rawLyrics = "";
    org.jsoup.nodes.Element lyricsElement;
    ProgressBar lyricsProgress;
    /**
     * lookupLyricsFromSources tries the sources in this order and the first usable answer wins, so
     * reordering changes which site is preferred. A name with no matching case in that switch
     * contributes nothing.
     */
    final String[] lyricsSources = {"AZLyrics","Genius","LyricWiki","JLyric","Lololyrics","LyricsMania","MetalArchives","PLyrics","UrbanLyrics"};
    String lastQuery = "";

    /**
     * Only playlistsChanged has an explicit initializer; as boolean fields the other two also
     * start false.
     */
    boolean systemPlaylistsChanged,favouriteChanged,playlistsChanged = false;
    AVLoadingIndicatorView lyricsLoading;
    private LinearLayout topStripLyrics;

    /**
     * Disposed in onDestroy; a disposed CompositeDisposable disposes anything added to it later at
     * once, so it cannot be reused after that.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    boolean refreshSnackbarShown = false;

    /**
     * Called to have the fragment instantiate its user interface view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Retaining the instance keeps fields such as lyrics text, colors and the current song
        // across configuration changes while the views are rebuilt, so initViews reassigns every
        // view reference each time.
        setRetainInstance(true);
        ready = true;
        View v = inflater.inflate(R.layout.fragment_player, container, false);
        appContext = v.getContext();
        rootView = v;
        initViews(v);
        // The playlist and favourite change flags are reset for every new view.
        playlistsChanged = false;
        systemPlaylistsChanged = false;
        favouriteChanged = false;
        return v;
    }

    /**
     * Static entry point that passes the song name and artist to fetchLyrics in that order and
     * returns true once it is done. fetchLyrics makes blocking network calls, so this has to be
     * called from a background thread.
     */
    public static Boolean startLyricsLookup(PlayerFragment playerFragment, String songName, String artist){
            playerFragment.fetchLyrics(songName, artist);
            return true;
    }

    /**
     * Looks for <id>.txt in the app's lyrics folder on external storage, for example 42.txt for id
     * 42, and returns its lines each followed by '\n'. It returns an empty string when no listing
     * is available or no name matches.
     */
    String readLyricsFile(long id) {
        StringBuilder text = new StringBuilder();
        String fileDirectory = Environment.getExternalStorageDirectory() + "/"+appContext.getResources().getString(R.string.app_name)+"/lyrics/";
        File folder = new File(fileDirectory);
        if(folder.exists()){
            lyricsFiles = folder.listFiles();
        }

        // listFiles gives null when the folder can't be listed, and the field is null if no
        // listing was ever taken; both cases end here with an empty result.
        if(lyricsFiles==null) return "";

        for(File file : lyricsFiles) {
            if (file.getName().equals(id + ".txt")) {
                try {
                    BufferedReader br = new BufferedReader(new FileReader(file));
                    String line;

                    while ((line = br.readLine()) != null) {
                        text.append(line);
                        text.append('\n');
                    }
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Returns on the first matching name; after a read error, the lines read before it
                // are what comes back.
                return text.toString();
            }
        }
        return "";
    }

    File [] lyricsFiles;

    /**
     * Returns "" for null and for a bracketed placeholder containing "unknown", such as
     * "<unknown>". Otherwise it removes everything from the first '(' to the last ')', drops
     * everything from the first " - " on, trims, and keeps only the last name of a comma-separated
     * list. Example: "A, B (Live)" becomes "A, B " and then "A, B", and the split keeps "B".
     */
    public static String cleanArtistName(String artist){
        if(artist==null){
            return "";
        }
        if(artist!=null && artist.trim().startsWith("<")&&artist.trim().endsWith(">")&&artist.contains("unknown")){
            artist="";
        }
        artist = artist.replaceAll("\\(.*\\)", "");
        artist = artist.replaceAll(" \\- .*", "");
        artist = artist.trim();
        if(artist.split(", ").length>1){
            artist = artist.split(", ")[artist.split(", ").length-1];
        }
        return artist;
    }

    /**
     * Writes the lyrics to <id>.txt in the folder readLyricsFile searches, replacing any earlier
     * file for that id. The folder is created if needed, and an empty .nomedia file is added so
     * the Android media scanner skips it. Write errors are only logged.
     */
    void saveLyricsFile(long id, String lyrics) {
        String fileDirectory = Environment.getExternalStorageDirectory() + "/"+appContext.getResources().getString(R.string.app_name)+"/lyrics/";
        File folder = new File(fileDirectory);
        folder.mkdirs();
        File noMedia = new File(fileDirectory, ".nomedia");
        if(!noMedia.exists()){
            try {
                noMedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        File txtFile = new File(fileDirectory, id + ".txt");
        FileWriter fw = null;
        try {
            fw = new FileWriter(txtFile);
            fw.write(lyrics);
            fw.flush();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resolves the songId extra (0 when absent) through PlaybackDatabase; an unknown id returns
     * here and the panel keeps showing what it had. Otherwise artist and title are cached for the
     * lyrics dialogs and the panel is redrawn with the art URI built from the song's album id.
     */
    void handlePlaybackIntent(final Intent intent){
        currentSong = PlaybackDatabase.getInstance(appContext).findMusic(intent.getLongExtra("songId",0));
        if (currentSong == null) return;
        artistName = currentSong.getArtist();
        songTitle = currentSong.getTitle();
        if(currentSong!=null)
        updateNowPlayingUi(intent, MusicUtils.getAlbumArtUri(currentSong.getAlbumId()));
    }

        /**
         * Fills the mini bar, large player and drawer header from the intent's songName, albumName
         * and seek extras. Art, cover-pager sync and the favourite icon are refreshed only when
         * the art URI differs from currentArt, so repeated intents for the same album skip the
         * image loads. The whole body sits in a catch that only logs, so any failure leaves the
         * remaining steps undone instead of crashing.
         */
        private void updateNowPlayingUi(Intent intent, Uri artUri) {
            try{
                String songName = intent.getStringExtra("songName");
                String albumName = intent.getStringExtra("albumName");

                miniSongName.setText(songName);
                miniSongName.setSelected(true);
                miniAlbumName.setText(albumName);
                if(largeArtist!=null)largeArtist.setText(albumName);
                navTitle.setText(songName);
                navAlbum.setText(albumName);
                // Guarded by the id because a TextSwitcher animates on each setText; the same song
                // sent again keeps its title still.
                if (lastSongId != intent.getLongExtra("songId",0)) {
                    lastSongId = intent.getLongExtra("songId", 0);
                    largeSongName.setText(songName);
                }
                if (!artUri.equals(currentArt)) {
                    currentArt = artUri;
                    try {
                        // Keeps the cover pager in step with the new song; a failure here is
                        // logged and does not stop the image loads below.
                        if (albumCoverFragment!=null) albumCoverFragment.syncPosition();
                    } catch (Exception e) {e.printStackTrace();}

                    if(navHeaderImage!=null) {
                        // Drawer art is loaded at original size and fitted inside the view; with
                        // disk caching off, each load goes back to the URI.
                        Glide.with(appContext).load(
                                artUri).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).fitCenter().diskCacheStrategy(DiskCacheStrategy.NONE)
                                .placeholder(R.drawable.default_player_art)
                                .error(R.drawable.default_player_art)
                                .into(navHeaderImage);
                    }

                    // Mini art is center-cropped to a square sized by AppController.toPixels(60)
                    // and requested with immediate priority.
                    if (miniArt != null)
                        Glide.with(AppController.getInstance()).load(artUri).override(AppController.toPixels(60.0F), AppController.toPixels(60.0F)).centerCrop().priority(Priority.IMMEDIATE).diskCacheStrategy(DiskCacheStrategy.NONE)
                                .placeholder(R.drawable.default_song_art).error(R.drawable.default_song_art).into(miniArt);

                    updateFavoriteIcon();
                }

                // Both seek bars take the song duration as their maximum, so the seek extra must
                // use the same unit as getDuration. The maximum is set before the progress because
                // setProgress clamps to the current maximum.
                totalTime.setText(MusicUtils.formatDuration(currentSong.getDuration()));
                progressSeek.setMax((int) currentSong.getDuration());
                progressSeek.setProgress(intent.getIntExtra("seek", 0));
                try {
                    navSeek.setMax((int) currentSong.getDuration());
                    navSeek.setProgress(intent.getIntExtra("seek", 0));
                }catch (Exception e){e.printStackTrace();}
                currentTime.setText(MusicUtils.formatDuration(intent.getIntExtra("seek", 0)));
                // Only starts a timer when none is running, so calling it on every song intent
                // costs nothing extra.
                startProgressTimer();
            }catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Binds the mini-bar views, sizes the art square from the screen, registers the receiver and
     * then calls bindViews for the large player. playerState starts as PAUSED for each new view
     * until a play/pause handler changes it.
     */
    private void initViews(View v) {
        playerState = PlayerState.PAUSED;
        //bind views
        smallPanel = v.findViewById(R.id.small_panel);
        smallPanel.setOnClickListener(new PanelToggleClickListener(this));
        miniSongName = (TextView) v.findViewById(R.id.mini_player_song_name);
        miniAlbumName = (TextView) v.findViewById(R.id.mini_player_song_album);
        largeArtist = (TextView) v.findViewById(R.id.large_player_artist);
        miniArt = (ImageView) v.findViewById(R.id.mini_player_img);
        albumArtParent = (LinearLayout) rootView.findViewById(R.id.player_album_art_parent);

        lyricsContent = (LinearLayout) rootView.findViewById(R.id.lyrics_content);
        // The lyrics overlay starts hidden and slightly translucent; resetLyricsView returns it to
        // hidden.
        lyricsContent.setVisibility(View.GONE);
        lyricsContent.setAlpha(0.9f);
        topStripLyrics = (LinearLayout) rootView.findViewById(R.id.topStripLyrics);
        topStripLyrics.setAlpha(0.96f);

        // Horizontal swipes on the mini bar change songs and a tap expands the panel, as handled
        // in GestureHelper.
        smallPanel.setOnTouchListener(new GestureHelper(appContext));
        displayHelper = new PlaylistMenuHelper(appContext);

        // The art area is a square whose side is displayHelper's screen width in portrait and its
        // screen height otherwise; the landscape flag also decides which params type
        // updateAlbumArtSize builds.
        if (getHomeActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            albumArtSize = displayHelper.getScreenWidth();
            landscape = false;
        } else {
            albumArtSize = displayHelper.getScreenHeight();
            landscape = true;
        }

        // Action strings must match the senders' strings exactly, including their spelling.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_RECIEVE_SONG");
        filter.addAction("ACTION_PLAY_QUEUE_CHANGED");
        filter.addAction("ACTION_OPEN_PANEL");
        filter.addAction("ACTION_HIDE_PANEL");
        filter.addAction("N_ACTION_SHOULD_REFRESH_LIB");
        filter.addAction("ACTION_MEDIA_STORE_CHANGED");

        // Registered on the activity; onDestroyView undoes this through appContext.
        getHomeActivity().registerReceiver(playerReceiver, filter);

        bindViews();
    }

    /**
     * Fades the view's background from its current color to the given one over 500 ms;
     * ArgbEvaluator blends each channel, so halfway from black to #FF808080 gives about #FF404040.
     * The background must already be a ColorDrawable, or the cast throws.
     * PlayerBackgroundColorListener receives each frame.
     */
    private void animateBackground(final View v, int color) {
        ValueAnimator colorAnimation = ValueAnimator.ofObject(
                new ArgbEvaluator(),
                ((ColorDrawable) v.getBackground()).getColor(),
                color
        );
        colorAnimation.setDuration(500);
        colorAnimation.addUpdateListener(new PlayerBackgroundColorListener(this,v));
        colorAnimation.start();
    }

    private void setClickListeners(ImageView backButton, ImageView overflowButton) {
        backButton.setOnClickListener(new SlideDownClickListener(this));
        overflowButton.setOnClickListener(new OverflowMenuClickListener(this));
    }

    /**
     * Flips the stored shuffle preference and redraws the icon before broadcasting
     * N_ACTION_SHUFFLE_TOGGLED, so anything reacting to the broadcast reads the new value.
     */
    public static void onShuffleClicked(PlayerFragment playerFragment, Object click) {
        playerFragment.appPrefs.toggleShuffle();
        playerFragment.updateShuffleIcon();
        Intent intent = new Intent("N_ACTION_SHUFFLE_TOGGLED");
        playerFragment.appContext.sendBroadcast(intent);
    }

    /**
     * Returns the artist and the title, cleaned for a lyrics search.
     */
    public static String[] normalizeArtistAndTitle(String artist, String title) {
        // Null inputs become empty strings, and square-bracket spans (from the first '[' to the
        // last ']') and underscores are removed from both. If the title contains " - ", its first
        // two pieces become artist and title and the tag artist is not used. Otherwise parentheses
        // and any " - " tail are stripped and the last comma-separated artist is kept.
        String artistText = artist == null ? "" : artist;
        String titleText = (title == null ? "" : title).replaceAll("\\[.*\\]", "").replaceAll("_", " ").trim();
        String cleanedArtist = artistText.replaceAll("\\[.*\\]", "").replaceAll("_", " ").trim();
        String resultArtist;
        String resultTitle;
        if (titleText.contains(" - ")) {
            // Title holds "artist - title"
            String[] parts = titleText.split(" - ");
            resultArtist = parts[0].trim();
            // Only the first two pieces are used: a title "A - B - C" gives artist "A" and title
            // "B".
            resultTitle = parts[1].trim();
        } else {
            String strippedArtist = cleanedArtist.replaceAll("\\(.*\\)", "").replaceAll(" \\- .*", "").trim();
            resultTitle = titleText.replaceAll("\\(.*\\)", "").replaceAll(" \\- .*", "").trim();
            String[] artists = strippedArtist.split(", ");
            resultArtist = artists[artists.length - 1];
        }
        String trimmedTitle = resultTitle.trim();
        // Strip leading track numbers
        while (trimmedTitle.length() > 2 && Character.isDigit(trimmedTitle.charAt(0))) {
            // Each pass drops one leading digit and then a following '-', and the loop stops once
            // the text is two characters or fewer. Example: "07 Song ft. C" becomes "7 Song ft.
            // C", then "Song ft. C".
            trimmedTitle = trimmedTitle.substring(1).trim();
            if (trimmedTitle.startsWith("-")) {
                trimmedTitle = trimmedTitle.substring(1).trim();
            }
        }
        // Cut off "feat." / "ft." parts
        Matcher titleMatcher = Pattern.compile("(?i)(\\sf(ea)?t\\.?\\s)").matcher(trimmedTitle);
        // The pattern needs whitespace on both sides of "ft", "feat", "ft." or "feat.", in any
        // case, and keeps the text before the first match, so "Song ft. C" gives "Song". The same
        // cut applies to the artist; artist "A, B" with title "07 Song ft. C" returns {"B",
        // "Song"}.
        String finalTitle = titleMatcher.find() ? trimmedTitle.substring(0, titleMatcher.start()) : trimmedTitle;
        Matcher artistMatcher = Pattern.compile("(?i)(\\sf(ea)?t\\.?\\s)").matcher(resultArtist);
        return new String[]{artistMatcher.find() ? resultArtist.substring(0, artistMatcher.start()) : resultArtist, finalTitle};
    }

    /**
     * Returns "" for null; otherwise removes the parenthesized and bracketed spans (each from the
     * first opener to the last closer) and anything from the first " - " on. Example: "Song (Live)
     * [HD] - Remix" is trimmed to "Song".
     */
    public static String cleanTitle(String title) {
        if (title == null) {
            return "";
        }
        return title.replaceAll("\\(.*\\)", "").replaceAll("\\[.*\\]", "").replaceAll(" \\- .*", "").trim();
    }

    /**
     * Looks up an artist name on MusicBrainz for the given title.
     */
    private static String findArtistByTitle(String title) {
        // Quotes and URL-encodes the title, queries the MusicBrainz recording search on the
        // release field with 10-second connect and read timeouts, and returns the name in the
        // first artist credit of the first recording. Any failure, including an empty recordings
        // array or a missing key, returns "". It blocks on the network, so it belongs on a
        // background thread.
        String query;
        try {
            query = URLEncoder.encode("\"" + title + "\"", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        okhttp3.OkHttpClient.Builder clientBuilder = new okhttp3.OkHttpClient.Builder();
        clientBuilder.readTimeout(10L, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        okhttp3.OkHttpClient client = clientBuilder.build();
        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        requestBuilder.url(String.format("https://musicbrainz.org/ws/2/recording/?query=release:%s&fmt=json", query));
        requestBuilder.header("User-Agent", "com.telvara.nplayer");
        requestBuilder.get();
        okhttp3.Request request = requestBuilder.build();
        try {
            okhttp3.Response response = client.newCall(request).execute();
            return new JSONObject(response.body().string()).getJSONArray("recordings").getJSONObject(0).getJSONArray("artist-credit")
                    .getJSONObject(0).getJSONObject("artist").getString("name");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Clears the text, hides both text views and shows both loading indicators, then runs
     * LyricsFetchSource on the io scheduler and delivers its result to LyricsObserver on the main
     * thread, where views may be changed. Errors while setting up the chain are only logged.
     */
    final void loadLyricsAsync(final String artist, final String title) {
        lyricsView.setText("");
        lyricsView.setVisibility(View.INVISIBLE);
        refreshLyricsView.setVisibility(View.INVISIBLE);
        lyricsProgress.setVisibility(View.VISIBLE);
        lyricsLoading.setVisibility(View.VISIBLE);
        try {
            Single.fromCallable(new LyricsFetchSource(this,artist,title))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new LyricsObserver(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts PlayerService before broadcasting N_ACTION_PAUSE_SONG, which is sent for both pausing
     * and resuming. Which icon is shown afterwards comes only from the local playerState, flipped
     * without waiting for the service.
     */
    public static void onPlayPauseClicked(PlayerFragment playerFragment, Object click) {
        Context context = playerFragment.appContext;
        context.startService(new Intent(context, PlayerService.class));
        playerFragment.appContext.sendBroadcast(new Intent("N_ACTION_PAUSE_SONG"));
        if (playerFragment.playerState == PlayerState.PLAYING) {
            playerFragment.showPaused();
        } else {
            playerFragment.showPlaying();
        }
    }

    /**
     * Normalizes the pair with normalizeArtistAndTitle, cleanTitle and cleanArtistName, and asks
     * MusicBrainz for an artist when only a title remains. It then tries lookupLyricsFromSources
     * and, on failure, a scraped azlyrics page, fetchFromGenius, fetchFromLyricWiki,
     * fetchFromLyricDiv and fetchFromMusixmatch, each reached from the previous one's failure
     * path. Results land in rawLyrics, lyricsText and lyricsFound, not in a return value.
     */
    private void fetchLyrics(String title, String artist) {
        this.songTitle = title;
        this.artistName = artist;
        String[] names = normalizeArtistAndTitle(this.artistName, this.songTitle);
        this.artistName = names[0];
        this.songTitle = names[1];
        this.songTitle = cleanTitle(this.songTitle);
        this.artistName = cleanArtistName(this.artistName);
        if (TextUtils.isEmpty(this.artistName) && !TextUtils.isEmpty(this.songTitle)) {
            this.artistName = findArtistByTitle(this.songTitle);
        }
        // currentSong must be set here; the id records which song this lookup is for.
        lyricsSongId = currentSong.getId();
        sourceUrl = "s";
        rawLyrics = lookupLyricsFromSources(this.artistName, this.songTitle);
        // The source classes signal failure with "ERROR" or "NO_RESULT"; any other value is
        // treated as lyrics and cleaned.
        if (!rawLyrics.equalsIgnoreCase("ERROR") && !rawLyrics.equalsIgnoreCase("NO_RESULT")) {
            lyricsFound = true;
            cleanLyricsText();
        } else {
            try {
                // The terms are joined with '+' before encoding, so those plus signs are
                // themselves encoded as %2B.
                searchUrl = "https://www.google.com/search?q="
                        + URLEncoder.encode("lyrics+azlyrics+" + this.artistName + "+" + this.songTitle, "UTF-8");
                Connection searchConnection = org.jsoup.Jsoup.connect(searchUrl);
                searchConnection.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
                searchConnection.timeout(10000);
                searchConnection.followRedirects(true);
                // Takes the first result link; if the selector matches nothing, first() gives null
                // and the resulting exception lands in the catch that moves on to fetchFromGenius.
                org.jsoup.nodes.Element firstResult = searchConnection.get().select("h3.r > a").first();
                // The href is cut after its first seven characters and before its first '&'; with
                // no '&', indexOf gives -1 and substring throws, which also ends in
                // fetchFromGenius.
                sourceUrl = firstResult.attr("href").substring(7, firstResult.attr("href").indexOf("&"));
                if (sourceUrl.contains("azlyrics.com/lyrics")) {
                    try {
                        Connection pageConnection = org.jsoup.Jsoup.connect(sourceUrl);
                        pageConnection.userAgent("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
                        pageConnection.followRedirects(true);
                        // The page is serialized back to HTML so the lyrics can be cut out with
                        // plain string searches.
                        String page = pageConnection.get().toString();
                        // The lyrics sit between the marker comment and the next closing div
                        String afterMarker = page.substring(page.indexOf("that. -->") + 9);
                        // If the marker is absent, indexOf gives -1 and the cut starts at index 8;
                        // a missing </div> makes substring throw, which sends control to
                        // fetchFromGenius.
                        rawLyrics = afterMarker.substring(0, afterMarker.indexOf("</div>"));
                        cleanLyricsText();
                    } catch (Exception e) {
                        e.printStackTrace();
                        fetchFromGenius(this.songTitle, this.artistName);
                    }
                } else {
                    fetchFromGenius(this.songTitle, this.artistName);
                }
            } catch (Exception e) {
                e.printStackTrace();
                fetchFromGenius(this.songTitle, this.artistName);
            }
        }
    }

    /**
     * Prefers the activity from getActivity(); if that is null or not an NHomeActivity the call
     * throws and the cached activity from getHomeActivity is used instead.
     */
    final void applyStatusBarColor(int color) {
        try {
            ((NHomeActivity) getActivity()).setStatusBarColor(color);
        } catch (Exception e) {
            getHomeActivity().setStatusBarColor(color);
        }
    }

    /**
     * Starts PlayerService and then broadcasts N_ACTION_PREV_SONG; the icons are left as they are.
     */
    public static void onPrevClicked(PlayerFragment playerFragment, Object click) {
        Context context = playerFragment.appContext;
        context.startService(new Intent(context, PlayerService.class));
        playerFragment.appContext.sendBroadcast(new Intent("N_ACTION_PREV_SONG"));
    }

    /**
     * Searches for a genius page, removes all div.h2 elements, and keeps the song_body-lyrics div
     * up to its </lyrics> tag as raw HTML. A result URL without "genius", and any exception such
     * as no result or a missing element, passes control to fetchFromLyricWiki.
     */
    private void fetchFromGenius(String title, String artist) {
        try {
            searchUrl = "https://www.google.com/search?q=" + URLEncoder.encode("genius+" + artist + "+" + title + "lyrics", "UTF-8");
            Connection searchConnection = org.jsoup.Jsoup.connect(searchUrl);
            searchConnection.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
            searchConnection.timeout(10000);
            searchConnection.followRedirects(true);
            org.jsoup.nodes.Element firstResult = searchConnection.get().select("h3.r > a").first();
            sourceUrl = firstResult.attr("href").substring(7, firstResult.attr("href").indexOf("&"));
            if (sourceUrl.contains("genius")) {
                Connection pageConnection = org.jsoup.Jsoup.connect(sourceUrl);
                pageConnection.userAgent("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
                pageConnection.followRedirects(true);
                org.jsoup.nodes.Document page = pageConnection.get();
                Iterator<org.jsoup.nodes.Element> iterator = page.select("div.h2").iterator();
                // Removing these from the document first keeps any that sit inside the lyrics div
                // out of its serialized HTML.
                while (iterator.hasNext()) {
                    iterator.next().remove();
                }
                lyricsElement = page.select("div[class=song_body-lyrics]").first();
                // Cut at the first </lyrics>; if the tag is missing, indexOf gives -1, substring
                // throws, and control passes to fetchFromLyricWiki.
                rawLyrics = lyricsElement.toString().substring(0, lyricsElement.toString().indexOf("</lyrics>"));
                cleanLyricsText();
                lyricsFound = true;
            } else {
                fetchFromLyricWiki(title, artist);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fetchFromLyricWiki(title, artist);
        }
    }

    /**
     * Searches for a lyrics wiki page and reads whatever page the first result leads to: a
     * musixmatch.com URL uses the first and last mxm-lyrics__content paragraphs, any other URL the
     * first lyricbox div. A missing element gives null, its toString throws, and control passes to
     * fetchFromLyricDiv.
     */
    private void fetchFromLyricWiki(String title, String artist) {
        try {
            searchUrl = "https://www.google.com/search?q=" + URLEncoder.encode("lyrics.wikia+" + title + "+" + artist, "UTF-8");
            Connection searchConnection = org.jsoup.Jsoup.connect(searchUrl);
            searchConnection.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
            searchConnection.timeout(10000);
            searchConnection.followRedirects(true);
            org.jsoup.nodes.Element firstResult = searchConnection.get().select("h3.r > a").first();
            sourceUrl = firstResult.attr("href").substring(7, firstResult.attr("href").indexOf("&"));
            Connection pageConnection = org.jsoup.Jsoup.connect(sourceUrl);
            pageConnection.userAgent("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
            pageConnection.followRedirects(true);
            org.jsoup.nodes.Document page = pageConnection.get();
            if (sourceUrl.contains("musixmatch.com")) {
                lyricsElement = page.select("p[class=mxm-lyrics__content]").first();
                rawLyrics = lyricsElement.toString();
                lyricsElement = page.select("p[class=mxm-lyrics__content]").last();
                // br2n is the marker cleanLyricsText turns into '\n', so the two paragraphs end up
                // on separate lines.
                rawLyrics = rawLyrics + "br2n" + lyricsElement.toString();
            } else {
                lyricsElement = page.select("div[class=lyricbox]").first();
                rawLyrics = lyricsElement.toString();
            }
            cleanLyricsText();
            lyricsFound = true;
        } catch (Exception e) {
            e.printStackTrace();
            fetchFromLyricDiv(title, artist);
        }
    }

    /**
     * Runs the same search as fetchFromLyricWiki but reads the first element with id lyric from
     * the result page; any failure moves on to fetchFromMusixmatch.
     */
    private void fetchFromLyricDiv(String title, String artist) {
        try {
            searchUrl = "https://www.google.com/search?q=" + URLEncoder.encode("lyrics.wikia+" + title + "+" + artist, "UTF-8");
            Connection searchConnection = org.jsoup.Jsoup.connect(searchUrl);
            searchConnection.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
            searchConnection.timeout(10000);
            searchConnection.followRedirects(true);
            org.jsoup.nodes.Element firstResult = searchConnection.get().select("h3.r > a").first();
            sourceUrl = firstResult.attr("href").substring(7, firstResult.attr("href").indexOf("&"));
            Connection pageConnection = org.jsoup.Jsoup.connect(sourceUrl);
            pageConnection.userAgent("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
            pageConnection.followRedirects(true);
            lyricsElement = pageConnection.get().select("div[id=lyric]").first();
            rawLyrics = lyricsElement.toString();
            cleanLyricsText();
            lyricsFound = true;
        } catch (Exception e) {
            e.printStackTrace();
            fetchFromMusixmatch(title, artist);
        }
    }

    /**
     * Shows a long snackbar on the activity's base view with a refresh action handled by
     * RefreshLyricsClickListener, and AttachStateListener is told when the snackbar view is
     * attached or detached. Any failure, such as a missing view, is only logged.
     */
    final void showRefreshSnackbar() {
        try {
            Snackbar snackbar = Snackbar.make(getHomeActivity().findViewById(R.id.base_view_main), getHomeActivity().getResources().getString(R.string.cnt_play_refresh_summery), Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(ContextCompat.getColor(getHomeActivity(), R.color.colorPrimaryFallBck));
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.setAction(getResources().getString(R.string.refresh), new RefreshLyricsClickListener(this));
            snackbar.setActionTextColor(Color.parseColor("#ffffb600"));
            sbView.addOnAttachStateChangeListener(new AttachStateListener(this));
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final step of the fallback chain: searches for a musixmatch page and joins its first and
     * last mxm-lyrics__content paragraphs with the line-break marker. On failure nothing more is
     * tried; the exception is logged and rawLyrics, lyricsText and lyricsFound keep whatever
     * earlier steps left.
     */
    private void fetchFromMusixmatch(String title, String artist) {
        try {
            searchUrl = "https://www.google.com/search?q=" + URLEncoder.encode("musixmatch+lyrics+" + title + "+" + artist, "UTF-8");
            Connection searchConnection = org.jsoup.Jsoup.connect(searchUrl);
            searchConnection.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
            searchConnection.timeout(10000);
            searchConnection.followRedirects(true);
            org.jsoup.nodes.Element firstResult = searchConnection.get().select("h3.r > a").first();
            sourceUrl = firstResult.attr("href").substring(7, firstResult.attr("href").indexOf("&"));
            Connection pageConnection = org.jsoup.Jsoup.connect(sourceUrl);
            pageConnection.userAgent("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
            pageConnection.followRedirects(true);
            org.jsoup.nodes.Document page = pageConnection.get();
            lyricsElement = page.select("p[class=mxm-lyrics__content]").first();
            rawLyrics = lyricsElement.toString();
            lyricsElement = page.select("p[class=mxm-lyrics__content]").last();
            rawLyrics = rawLyrics + "br2n" + lyricsElement.toString();
            cleanLyricsText();
            lyricsFound = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void doNothing() {}

    /*Bind views*/
    private void bindViews() {
        // appPrefs has to exist before updateRepeatIcon and updateShuffleIcon run below, and each
        // view must be found before tintControls and the listener setup use it; this order keeps
        // those calls off null references.
        appPrefs = new AppPreferences(appContext);
        volumeSeek = (AppCompatSeekBar) rootView.findViewById(R.id.controls_volume_seekbar);
        backButton = (ImageView) rootView.findViewById(R.id.player_back_button);
        overflowButton = (ImageView) rootView.findViewById(R.id.player_overflow_button);
        favButton = (ImageView) rootView.findViewById(R.id.player_fav_button);
        timerButton = (ImageView) rootView.findViewById((R.id.player_timer_button));

        lyricsButton = (ImageView) rootView.findViewById(R.id.player_lyrics_button);
        lyricsCloseButton = (ImageView)rootView.findViewById(R.id.player_lyrics_close_button);
        lyricsRetryButton = (ImageView)rootView.findViewById(R.id.player_lyrics_retry_button);
        lyricsEditButton = (ImageView)rootView.findViewById(R.id.player_lyrics_edit_button);
        lyricsScroll = (ScrollView)rootView.findViewById(R.id.lyricsScrollView);
        refreshLyricsView = (TextView)rootView.findViewById(R.id.refreshLyrics);
        lyricsView = (TextView)rootView.findViewById(R.id.lyrics);
        lyricsProgress = (ProgressBar)rootView.findViewById(R.id.progressbarLyrics);
        lyricsProgress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        lyricsLoading = (AVLoadingIndicatorView)rootView.findViewById(R.id.lyricsLoading);

        currentSongLayout = (RelativeLayout)rootView.findViewById(R.id.player_current_song);
        nextButton = (ImageView) rootView.findViewById(R.id.controller_next);
        prevButton = (ImageView) rootView.findViewById(R.id.controller_prev);
        playPauseButton = (PlayPauseView) rootView.findViewById(R.id.controller_play);
        playMiniButton = (ImageView) rootView.findViewById(R.id.controller_play_mini);
        repeatButton = (ImageView) rootView.findViewById(R.id.controller_repeat);
        shuffleButton = (ImageView) rootView.findViewById(R.id.controller_shuffle);
        controllerHolder = (LinearLayout) rootView.findViewById(R.id.controller_holder);
        volumeEmptyIcon = (ImageView) rootView.findViewById(R.id.controls_volume_icon_empty);
        volumeFullIcon = (ImageView) rootView.findViewById(R.id.controls_volume_icon_full);
        waveButton = (ImageView) rootView.findViewById(R.id.wave_large_player);
        playlistButton = (ImageView) rootView.findViewById(R.id.playlist_large_player);
        largeSongName = (TextSwitcher) rootView.findViewById(R.id.name_large_player);
        largeTitle1 = (TextView) rootView.findViewById(R.id.large_player_title_1);
        largeTitle2 = (TextView) rootView.findViewById(R.id.large_player_title_2);
        // Marquee scrolling of single-line text only runs while the view is selected.
        largeSongName.setSelected(true);
        largeTitle1.setSelected(true);
        largeTitle2.setSelected(true);
        progressSeek = (AppCompatSeekBar) rootView.findViewById(R.id.control_seek_bar);
        currentTime = (TextView) rootView.findViewById(R.id.controls_current_pos);
        totalTime = (TextView) rootView.findViewById(R.id.controls_total_pos);

        updateRepeatIcon();
        updateShuffleIcon();

        initVolume();

        updateAlbumArtSize();
        //Tint accent controls
        tintControls();

        //views click listeners
        setClickListeners(backButton, overflowButton);

        favButton.setOnClickListener(new FavoriteToggleClickListener(this));
        timerButton.setOnClickListener(new SleepTimerClickListener(this));

        lyricsButton.setOnClickListener(new ShowPanelClickListener(this));
        lyricsCloseButton.setOnClickListener(new HidePanelClickListener(this));
        lyricsRetryButton.setOnClickListener(new LyricsCloseClickListener(this));
        lyricsEditButton.setOnClickListener(new PlayerToggleClickListener(this));
        setupControlListeners();
        //setup sliding panel listener
        setPanelListener();
    }

    /**
     * The AudioManager is fetched once and reused. The volume bar's range becomes 0 to the music
     * stream's maximum and its position the current music volume; since maxVolume is static, the
     * last view set up decides it for all instances.
     */
    private void initVolume() {
        if(audioManager==null) {
            audioManager = (AudioManager)appContext.getSystemService(Context.AUDIO_SERVICE);
        }
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeSeek.setMax(maxVolume);
            volumeSeek.setProgress(streamVolume);
    }

    /**
     * Volume icons step or jump the volume on click and long click, the seek bars report drags,
     * and the transport buttons use RxView click streams with debounce. Debounce emits a click
     * only after the given quiet time, so a burst of taps on next within 350 ms produces one skip.
     */
    private void setupControlListeners() {
        volumeEmptyIcon.setOnClickListener(new VolumeDownClickListener(this));
        volumeEmptyIcon.setOnLongClickListener(new VolumeMuteLongClickListener(this));
        volumeFullIcon.setOnClickListener(new VolumeUpClickListener(this));

        volumeFullIcon.setOnLongClickListener(new VolumeMaxLongClickListener(this));

        waveButton.setOnClickListener(new FragmentOverlayClickListener(this));
        playlistButton.setOnClickListener(new PlayQueueClickListener(this));
        //volume seek bar listener
        volumeSeek.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
        controllerHolder.setOnClickListener(new NoOpClickListener(this));

        //progress seek bar listener
        progressSeek.setOnSeekBarChangeListener(new PlayerSeekListener(this));
        // debounce runs on RxJava's computation scheduler by default, so this lambda runs off the
        // main thread; it only starts the service and sends a broadcast, neither of which needs
        // the main thread.
        com.jakewharton.rxbinding2.view.RxView.clicks(nextButton)
                .debounce(350L, TimeUnit.MILLISECONDS)
                .subscribe(
                        o -> {
                            appContext.startService(new Intent(appContext, PlayerService.class));
                            appContext.sendBroadcast(new Intent("N_ACTION_NEXT_SONG"));
                        }
                );

        com.jakewharton.rxbinding2.view.RxView.clicks(prevButton)
                .debounce(350L, TimeUnit.MILLISECONDS)
                .subscribe(new FragmentStateConsumer(this));

        // observeOn brings the debounced click back to the main thread because the handler updates
        // the play/pause views; RxView click streams are also subscribed on the main thread.
        com.jakewharton.rxbinding2.view.RxView.clicks(playPauseButton).debounce(200L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new FragmentDataConsumer(this));

        com.jakewharton.rxbinding2.view.RxView.clicks(playMiniButton).debounce(200L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        o -> {
                            appContext.startService(new Intent(appContext, PlayerService.class));
                            appContext.sendBroadcast(new Intent("N_ACTION_PAUSE_SONG"));
                            // Same toggle as onPlayPauseClicked, for the mini bar's button.
                            if (playerState == PlayerState.PLAYING) {
                                showPaused();
                            } else {
                                showPlaying();
                            }
                        }
                );

        // Each accepted click advances the stored repeat mode, then the icon is redrawn from the
        // preference.
        com.jakewharton.rxbinding2.view.RxView.clicks(repeatButton).debounce(100L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    appPrefs.cycleRepeatMode();
                    updateRepeatIcon();
                });

        com.jakewharton.rxbinding2.view.RxView.clicks(shuffleButton).debounce(100L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer(this));
    }

    /**
     * Shows three states: repeat-all as the repeat icon at full opacity, repeat-one as its own
     * icon, and off as the repeat icon at alpha 130 of 255, about half. A new drawable is set each
     * time, so the tint is applied again in every branch.
     */
    final void updateRepeatIcon() {
        if(appPrefs.repeatAll()){
            repeatButton.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.ic_repeat_white));
            repeatButton.getDrawable().setAlpha(255);
            DrawableCompat.setTint(repeatButton.getDrawable(), accentColor);
        }else if(appPrefs.repeatOne()){
            repeatButton.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.ic_repeat_one_white));
            repeatButton.getDrawable().setAlpha(255);
            DrawableCompat.setTint(repeatButton.getDrawable(), accentColor);
        }else{
            repeatButton.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.ic_repeat_white));
            repeatButton.getDrawable().setAlpha(130);
            DrawableCompat.setTint(repeatButton.getDrawable(), accentColor);
        }
    }

    /**
     * Records PLAYING at once and swaps the mini button to the pause icon; the large button's
     * change is posted 40 ms later on this thread's looper, so this must run on a thread with a
     * Looper, such as the main thread.
     */
    final void showPlaying() {
        playerState = PlayerState.PLAYING;
        new Handler().postDelayed(new PlayPauseOnRunnable(this), 40);
        playMiniButton.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.ic_pause_white));
        DrawableCompat.setTint(playMiniButton.getDrawable(), Color.parseColor("#ffffff"));
    }

    /**
     * Mirror of showPlaying: PAUSED, the play icon on the mini button, and PlayPauseOffRunnable
     * posted for the large button.
     */
    final void showPaused() {
        playerState = PlayerState.PAUSED;
        new Handler().postDelayed(new PlayPauseOffRunnable(this), 40);
        playMiniButton.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.ic_play_arrow_white));
        DrawableCompat.setTint(playMiniButton.getDrawable(), Color.parseColor("#ffffff"));
    }

    /**
     * Dims the shuffle icon to alpha 130 when shuffle is off and shows it fully opaque when on;
     * the drawable is kept, so the tint from tintControls stays.
     */
    final void updateShuffleIcon(){

        if(appPrefs.shuffle()){
            shuffleButton.getDrawable().setAlpha(255);
        }else{
            shuffleButton.getDrawable().setAlpha(130);
        }

    }

    /**
     * slidingPanel comes from setPanels; if that has not run yet, the exception is caught and the
     * panel gets no slide listener.
     */
    private void setPanelListener() {
        try {
            slidingPanel.setPanelSlideListener(new PlayerPanelSlideListener(this));
        } catch (Exception ignored) {}
    }

    /**
     * Sets the art parent to a square of albumArtSize. The LayoutParams class has to match the
     * parent ViewGroup's type, so landscape builds RelativeLayout params and portrait LinearLayout
     * params.
     */
    private void updateAlbumArtSize() {
        if (landscape) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    albumArtSize,
                    albumArtSize
            );

            albumArtParent.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    albumArtSize,
                    albumArtSize
            );

            albumArtParent.setLayoutParams(layoutParams);
        }
    }

    /**
     * Applies accentColor to the action, transport, volume and lyrics icons and to the volume
     * bar's thumb and track. The play/pause view is recolored only from Lollipop on, and the mini
     * play button stays white. It runs again after each color change because the tint is held by
     * the drawables.
     */
    private void tintControls() {

        DrawableCompat.setTint(backButton.getDrawable(), accentColor);
        DrawableCompat.setTint(overflowButton.getDrawable(), accentColor);
        DrawableCompat.setTint(favButton.getDrawable(), accentColor);
        DrawableCompat.setTint(lyricsButton.getDrawable(), accentColor);
        DrawableCompat.setTint(lyricsCloseButton.getDrawable(), accentColor);
        DrawableCompat.setTint(lyricsRetryButton.getDrawable(), accentColor);
        DrawableCompat.setTint(lyricsEditButton.getDrawable(), accentColor);
        DrawableCompat.setTint(timerButton.getDrawable(), accentColor);
        DrawableCompat.setTint(volumeSeek.getThumb(), accentColor);
        DrawableCompat.setTint(volumeSeek.getProgressDrawable(), accentColor);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            playPauseButton.setPlayPauseColor(accentColor);
        }
        DrawableCompat.setTint(playMiniButton.getDrawable(), Color.parseColor("#ffffff"));
        DrawableCompat.setTint(prevButton.getDrawable(), accentColor);
        DrawableCompat.setTint(nextButton.getDrawable(), accentColor);
        DrawableCompat.setTint(shuffleButton.getDrawable(), accentColor);
        DrawableCompat.setTint(repeatButton.getDrawable(), accentColor);
        DrawableCompat.setTint(volumeEmptyIcon.getDrawable(), accentColor);
        DrawableCompat.setTint(volumeFullIcon.getDrawable(), accentColor);
        DrawableCompat.setTint(playlistButton.getDrawable(), accentColor);
        DrawableCompat.setTint(waveButton.getDrawable(), accentColor);
    }

    /**
     * Returns the lyrics area to idle: texts and loaders empty and hidden, only the open button
     * visible, the overlay hidden and panel sliding enabled again. Clearing lyricsText also means
     * the edit dialog opens empty until new lyrics arrive.
     */
    final void resetLyricsView() {
        lyricsView.setText("");
        refreshLyricsView.setText("");
        lyricsView.setVisibility(View.GONE);
        refreshLyricsView.setVisibility(View.GONE);
        lyricsText = "";
        lyricsButton.setVisibility(View.VISIBLE);
        lyricsCloseButton.setVisibility(View.GONE);
        lyricsRetryButton.setVisibility(View.GONE);
        lyricsEditButton.setVisibility(View.GONE);
        lyricsProgress.setVisibility(View.GONE);
        lyricsLoading.setVisibility(View.GONE);
        if(lyricsContent.getVisibility()==View.VISIBLE){
            lyricsContent.setVisibility(View.GONE);
        }
        slidingPanel.setSlidingEnabled(true);
    }

    /**
     * Schedules ProgressTimerTask every 100 ms from now on the Timer's own background thread, so
     * any view change it makes has to reach the main thread another way. Nothing is created while
     * a timer exists.
     */
    private void startProgressTimer() {
        try {
            if (progressTimer == null) {
                progressTimer = new Timer();
                progressTimer.schedule(new ProgressTimerTask(this), 0, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the fragment is visible to the user and actively running.
     */
    @Override
    public void onResume() {
        // While the player is open, the mini bar is hidden and the volume bar is resynced to the
        // system volume, which may have changed while the fragment was paused.
        super.onResume();
        if(slidingPanel.isPanelExpanded()){
            smallPanel.setVisibility(View.GONE);
            smallPanel.setAlpha(0);
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeSeek.setProgress(streamVolume);
        }
        if(appPrefs.playQueueCleared()) {
            // The flag is cleared before acting so later resumes do not repeat this; the song is
            // then requested again and the drawer header text and image are reset.
            appPrefs.playQueueCleared(false);
            requestCurrentSong();
            navTitle.setText("");
            navAlbum.setText("");
            if(navHeaderImage!=null)
                Glide.with(appContext).load(
                        "").error(R.drawable.default_player_art).centerCrop().into(navHeaderImage);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    /**
     * Called when the view previously created by onCreateView() has
     * been detached from the fragment.
     */
    @Override
    public void onDestroyView() {
        // Undoes initViews: the receiver is unregistered and the timer stopped so neither touches
        // views that are gone; the retained fragment gets a fresh registration and timer with its
        // next view.
        super.onDestroyView();
        appContext.unregisterReceiver(playerReceiver);
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Does nothing while the panel is hidden; otherwise expands the player and closes the drawer.
     */
    final void openNavigation(){
        if(slidingPanel.isPanelHidden())return;
        slidingPanel.expandPanel();
        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Turns rawLyrics HTML into display text. Jsoup's text() collapses markup and line breaks into
     * spaces, so <br> tags and square brackets are first replaced with word markers that survive
     * parsing and then become newlines. Example: "[Verse]Hi<br>Yo" becomes
     * "shk[Verse]shkHibr2nYo", text() keeps it, and the replacements give "\n [Verse]\nHi\nYo".
     */
    private void cleanLyricsText(){
        rawLyrics = rawLyrics.replaceAll("(?i)<br[^>]*>", "br2n");
        rawLyrics = rawLyrics.replaceAll("]", "]shk");
        rawLyrics = rawLyrics.replaceAll("\\[", "shk[");
        lyricsText = org.jsoup.Jsoup.parse(rawLyrics).text();
        lyricsText = lyricsText.replaceAll("br2n", "\n");
        lyricsText = lyricsText.replaceAll("]shk","]\n");
        lyricsText = lyricsText.replaceAll("shk\\[","\n [");

        // For Genius pages, everything up to and including the first "Lyrics" is dropped (6 is the
        // length of that word). If the word is missing, indexOf gives -1, so only the first 5
        // characters are dropped. The check reads sourceUrl, which holds the URL of the current
        // lookup's last search-based fallback.
        if(sourceUrl.contains("genius")){
            lyricsText = lyricsText.substring(lyricsText.indexOf("Lyrics")+6);
        }
    }

    /**
     * Long snackbar saying no lyrics were found, with a retry action handled by
     * PlayerClickListener; styled like showRefreshSnackbar, and failures are likewise only logged.
     */
    final void showNoLyricsSnackbar() {
        try {
            Snackbar snackbar = Snackbar.make(getHomeActivity().findViewById(R.id.base_view_main), getHomeActivity().getResources().getString(R.string.no_lyrics_found), Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(ContextCompat.getColor(getHomeActivity(), R.color.colorPrimaryFallBck));
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.setAction(getHomeActivity().getResources().getString(R.string.retry), new PlayerClickListener(this));
            snackbar.setActionTextColor(Color.parseColor("#ffffb600"));
            snackbar.show();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Both fields start with the cleaned songTitle and artistName from the last lookup, and retry
     * is enabled only while both are non-blank. Each text watcher is given the other field so an
     * edit to either one re-checks the pair; ConfirmButtonCallback and ButtonRevealCallback handle
     * the two buttons.
     */
    final void showEditSearchDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getHomeActivity());
        builder.title(currentSong.getTitle());
        builder.customView(R.layout.lyrics_edit_search, true);
        builder.positiveText(R.string.retry);
        builder.negativeText(R.string.cancel);
        builder.onPositive(new ConfirmButtonCallback(this));
        builder.onNegative(new ButtonRevealCallback(this));
        final MaterialDialog dialog = builder.build();
        final View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
        EditText edit = (EditText) dialog.getCustomView().findViewById(R.id.input_lyrics_title);
        edit.setText(songTitle);
        // Posting moves the cursor after the text has been set, so typing continues at the end.
        edit.post(new CursorToEndRunnable(this,edit));
        EditText edit2 = (EditText) dialog.getCustomView().findViewById(R.id.input_lyrics_artist);
        edit2.setText(artistName);
        edit2.post(new CursorToEndRunnable(this,edit2));
        edit.addTextChangedListener(new FirstInputWatcher(this,positiveAction,edit2));
        edit2.addTextChangedListener(new SecondInputWatcher(this,positiveAction,edit));
        dialog.show();
        if ((edit.getText() + "").trim().length() > 0 && (edit2.getText() + "").trim().length() > 0) {
            positiveAction.setEnabled(true);
        } else {
            positiveAction.setEnabled(false);
        }


    }

    /**
     * Editor for the current lyricsText; save is enabled only while the text is non-blank, and the
     * watcher keeps that rule while typing. After resetLyricsView the text is empty, so save
     * starts disabled.
     */
    final void showEditLyricsDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getHomeActivity());
        builder.title(currentSong.getTitle());
        builder.customView(R.layout.lyrics_edit_text, true);
        builder.positiveText(R.string.save);
        builder.negativeText(R.string.cancel);
        builder.onPositive(new SearchConfirmCallback(this));
        builder.onNegative(new ScrollToTopDialogCallback(this));
        final MaterialDialog dialog = builder.build();
        final View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
        EditText edit = (EditText) dialog.getCustomView().findViewById(R.id.input_lyrics_txt);
        edit.setText(lyricsText);
        edit.post(new CursorToEndRunnable(this,edit));
        edit.addTextChangedListener(new SearchTextWatcher(this,positiveAction));
        dialog.show();
        if((edit.getText()+"").trim().length()>0){
            positiveAction.setEnabled(true);
        }else{
            positiveAction.setEnabled(false);
        }
    }

    /**
     * Opens the album tag editor for the current song's album, its id narrowed to int for the
     * extra_id extra. The activity starts it with request code 499, so the result goes to the
     * activity's onActivityResult rather than this fragment's.
     */
    @Override
    public void onCoverLongClick() {
        Intent intent = new Intent(getHomeActivity(), AlbumTagEditorActivity.class);
        intent.putExtra("extra_id", (int) currentSong.getAlbumId());
        getHomeActivity().startActivityForResult(intent, 499);
        getHomeActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Called when the fragment is no longer in use.
     */
    @Override
    public void onDestroy() {
        // Cancels the timer again in case it outlived the view, then disposes the composite; since
        // the instance is retained, this runs only when the fragment is really discarded.
        super.onDestroy();
        try {
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
        } catch (IllegalArgumentException e) {e.printStackTrace();}
        disposables.dispose();
    }

    /**
     * Takes the drawer header views from the given activity, since they are outside this
     * fragment's layout. The header seek bar is hidden while the panel is hidden; slidingPanel
     * must already be set, or that block fails, is logged, and the bar gets no listener. The image
     * click is wired outside that try.
     */
    public void setupNavHeader(NHomeActivity mainActivity) {
        navHeaderImage = (ImageView) mainActivity.findViewById(R.id.nav_header_img);
        navTitle = (TextView) mainActivity.findViewById(R.id.nav_header_title);
        navTitle.setShadowLayer(4, 4, 4, Color.BLACK);
        navAlbum = (TextView) mainActivity.findViewById(R.id.nav_header_album);
        navAlbum.setShadowLayer(4, 4, 4, Color.BLACK);

        try {
            navSeek = (SeekBarCompat) mainActivity.findViewById(R.id.progressbar_nav);
            if (slidingPanel.isPanelHidden()) {
                navSeek.setVisibility(View.INVISIBLE);
            } else {
                navSeek.setVisibility(View.VISIBLE);
            }
            navSeek.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
        }catch (Exception e){e.printStackTrace();}
        navHeaderImage.setOnClickListener(new ActionClickListener(this));
    }

    /**
     * Hands over the activity's sliding panel and drawer. Several methods call them directly, so
     * this should run before the view is created; setPanelListener only attaches its listener if
     * the panel is already here.
     */
    public void setPanels(SlidingUpPanelLayout mSlidingPanel, DrawerLayout mDrawerLayout) {
        slidingPanel = mSlidingPanel;
        drawerLayout = mDrawerLayout;
    }

    public void setCurrentSong(Music song) {
        currentSong = song;
    }

    /**
     * Asks the service for the playing song; its ACTION_RECIEVE_SONG answer redraws the panel.
     */
    public void refresh() {
        requestCurrentSong();
    }

    /**
     * Recolors the panel from a theme color: darkColor is a darker shade used for the controls and
     * lyrics strip, the song header gets a shade darker still, and the status bar changes only
     * while the panel is open. Texts turn white but accentColor is kept, so tintControls reapplies
     * the last accent.
     */
    public void onThemeColorChanged(Integer color) {
        themeColor = color;
        darkColor = PlaylistMenuHelper.darkenColor(themeColor);
        if(slidingPanel.isPanelExpanded()) {
            applyStatusBarColor(darkColor);
        }
        animateBackground(controllerHolder, darkColor);
        lyricsContent.setBackgroundColor(darkColor);
        animateBackground(currentSongLayout, PlaylistMenuHelper.darkenColor(darkColor));
        topStripLyrics.setBackgroundColor(darkColor);
        tintControls();
        largeTitle1.setTextColor(Color.WHITE);
        largeTitle2.setTextColor(Color.WHITE);
        if(largeArtist!=null)largeArtist.setTextColor(Color.WHITE);
        currentTime.setTextColor(Color.WHITE);
        totalTime.setTextColor(Color.WHITE);
    }

    /**
     * An empty list is ignored. The cover pager is looked up in the child fragment manager on
     * first use and given this fragment as both callbacks and the host activity; after that it
     * only receives the new list.
     */
    public void updateQueue(ArrayList<Music> songs) {
        if (songs.size() == 0)
            return;

        if (albumCoverFragment==null) {
            albumCoverFragment = (PlayerAlbumCoverFragment) getChildFragmentManager().findFragmentById(R.id.player_album_cover_fragment);
            albumCoverFragment.setCallbacks(this);
            albumCoverFragment.setClickCallbacks(this);
                if (homeActivity!=null)albumCoverFragment.setActivity(homeActivity);
        }
        albumCoverFragment.setMusicList(songs);
    }

    /**
     * Acts only while the player is expanded: it reads the music volume, moves the bar one step
     * and writes the bar's position back with no flags, so no system volume UI appears. The bar
     * clamps to 0..max: at max 15 and volume 15, up sets 16, the bar stays at 15 and 15 is
     * written. Returning false leaves the key to default handling.
     */
    public boolean onVolumeKey(KeyEvent event) {
        int keyCode = event.getKeyCode();

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                if (slidingPanel.isPanelExpanded()) {
                    int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    volumeSeek.setProgress(streamVolume - 1);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeSeek.getProgress(), 0);
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_VOLUME_UP: {
                if (slidingPanel.isPanelExpanded()) {
                    int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    volumeSeek.setProgress(streamVolume + 1);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeSeek.getProgress(), 0);
                    return true;
                }
                break;
            }
            default:
                return false;
        }

        return false;
    }

    /**
     * Tries each lyrics source in turn and returns the first result that is
     * neither "ERROR" nor "NO_RESULT".
     */
    public String lookupLyricsFromSources(String artist, String songTitle) {
        // Stays "ERROR" only if the list is empty; when every source fails, the last source's own
        // failure value is returned.
        String lyrics = "ERROR";
        for (String sourceName : lyricsSources) {
            switch (sourceName) {
                case "AZLyrics":
                    lyrics = AzLyricsSource.findLyrics(artist, songTitle);
                    break;
                case "Genius":
                    lyrics = GeniusLyricsSource.findLyrics(artist, songTitle);
                    break;
                case "JLyric":
                    lyrics = JLyricSource.findLyrics(artist, songTitle);
                    break;
                case "Lololyrics":
                    lyrics = LololyricsSource.findLyrics(artist, songTitle);
                    break;
                case "LyricsMania":
                    lyrics = LyricsManiaSource.findLyrics(artist, songTitle);
                    break;
                case "LyricWiki":
                    lyrics = LyricWikiSource.findLyrics(artist, songTitle);
                    break;
                case "MetalArchives":
                    lyrics = MetalArchivesSource.findLyrics(artist, songTitle);
                    break;
                case "PLyrics":
                    lyrics = PLyricsSource.findLyrics(artist, songTitle);
                    break;
                // The UrbanLyrics entry is served by LyricsFetcher.
                case "UrbanLyrics":
                    lyrics = LyricsFetcher.findLyrics(artist, songTitle);
                    break;
                default:
                    break;
            }
            if (!lyrics.equals("ERROR") && !lyrics.equals("NO_RESULT")) {
                return lyrics;
            }
        }
        return lyrics;
    }

    /**
     * Tapping the cover toggles playback like the play button, but without starting PlayerService
     * first.
     */
    @Override
    public void onCoverClick() {
        appContext.sendBroadcast(new Intent("N_ACTION_PAUSE_SONG"));
        if (playerState == PlayerState.PLAYING) {
            showPaused();
        } else {
            showPlaying();
        }
    }

    /**
     * Receives the color for the cover now in view. With the now-playing background preference on,
     * the panel takes an accent from that color; otherwise it uses the theme's colorPrimaryN
     * attribute with white text.
     */
    @Override
    public void onPositionChanged(int color) {

        if(AppController.getNowPlayingBkg()){
            applyAccentColor(color);
        }else{
            TypedValue primaryBkgColor = new TypedValue();
            getHomeActivity().getTheme().resolveAttribute(R.attr.colorPrimaryN, primaryBkgColor, true);
            onThemeColorChanged(primaryBkgColor.data);
        }
    }

    /**
     * Starts PlayerService and then broadcasts N_ACTION_GET_SONG; the answer arrives later through
     * the registered receiver, not as a return value.
     */
    public void requestCurrentSong(){
        appContext.startService(new Intent(appContext, PlayerService.class));
        Intent intent = new Intent();
        intent.setAction("N_ACTION_GET_SONG");
        appContext.sendBroadcast(intent);
    }

    /**
     * Like onThemeColorChanged, but accentColor becomes the text color ToolbarContentTintHelper
     * picks for the given background, and titles, times and icons use it. accentColor must be set
     * before tintControls, which reads it.
     */
    public void applyAccentColor(int color)
    {
        themeColor = color;
        darkColor = PlaylistMenuHelper.darkenColor(themeColor);

        accentColor = Color.WHITE;
        accentColor = com.kabouzeid.appthemehelper.util.ToolbarContentTintHelper.toolbarTitleColor(getHomeActivity(),color);

        if(slidingPanel.isPanelExpanded()) {
            applyStatusBarColor(darkColor);
        }
        animateBackground(controllerHolder, darkColor);
        lyricsContent.setBackgroundColor(darkColor);
        animateBackground(currentSongLayout, PlaylistMenuHelper.darkenColor(darkColor));
        topStripLyrics.setBackgroundColor(darkColor);
        tintControls();
        largeTitle1.setTextColor(accentColor);
        largeTitle2.setTextColor(accentColor);
        if(largeArtist!=null)largeArtist.setTextColor(accentColor);
        currentTime.setTextColor(accentColor);
        totalTime.setTextColor(accentColor);
    }

    /**
     * Reads the favourite flag for songId from PlayHistoryDatabase and picks the filled or border
     * icon; setImageResource gives a fresh drawable, so the accent tint is applied again.
     */
    public void updateFavoriteIcon() {
        isFavorite = PlayHistoryDatabase.getInstance(appContext).isFavorite(songId);
        if(!isFavorite){
            favButton.setImageResource(R.drawable.ic_favorite_border_white);
        }else{
            favButton.setImageResource(R.drawable.ic_favorite_white);
        }
        DrawableCompat.setTint(favButton.getDrawable(),accentColor);
    }

    /**
     * Sliding is re-enabled even when the fragment is not visible; the collapse itself happens
     * only while it is.
     */
    public void collapsePanelIfVisible() {
        if (!slidingPanel.isSlidingEnabled()) {
            slidingPanel.setSlidingEnabled(true);
        }
        if (this.isVisible()) {
            slidingPanel.collapsePanel();
        }
    }

    /**
     * Returns the cached activity, filling it from getActivity() when empty, and on each call
     * passes it to the cover fragment when both exist. Before attachment it can return null.
     */
    public NHomeActivity getHomeActivity(){
        if(homeActivity ==null) {
            homeActivity = ((NHomeActivity) getActivity());
            if (homeActivity!=null && albumCoverFragment!=null)albumCoverFragment.setActivity(homeActivity);
            return homeActivity;
        }else{
            if(homeActivity !=null && albumCoverFragment!=null)albumCoverFragment.setActivity(homeActivity);
            return homeActivity;
        }
    }
    /**
     * Request code matched in onActivityResult for the overlay permission result.
     */
    int overlayRequestCode = 111;

    /**
     * From API level M on, when the result for overlayRequestCode arrives and the app may now draw
     * overlays, N_ACTION_SHOW_WIDGET is broadcast and the activity finishes. A refusal, another
     * request code or an older API level does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == overlayRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(getContext())) {
                    Intent intentb = new Intent();
                    intentb.setAction("N_ACTION_SHOW_WIDGET");
                    getHomeActivity().sendBroadcast(intentb);
                    getHomeActivity().finish();
                }
            }
        }
    }

    /**
     * Both attach overloads cast the host to NHomeActivity, so any other host throws
     * ClassCastException; they also hand the activity to the cover fragment if it already exists.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.homeActivity = (NHomeActivity) activity;
        if(homeActivity !=null && albumCoverFragment!=null)albumCoverFragment.setActivity(homeActivity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.homeActivity = (NHomeActivity) context;
        if(homeActivity !=null && albumCoverFragment!=null)albumCoverFragment.setActivity(homeActivity);
    }

    /**
     * Touch listener for the mini bar that feeds events to a GestureDetector: horizontal flings
     * change songs, a single tap expands the panel, and vertical flings and double taps are
     * accepted but do nothing.
     */
    public class GestureHelper implements View.OnTouchListener {

        private final GestureDetector gestureDetector;
        final PlayerFragment playerFragment = PlayerFragment.this;

        public GestureHelper(Context context) {
            gestureDetector = new GestureDetector(context, new GestureListener(this));
        }


        public void onSwipeRight() {
            // Swipe right goes through PreviousSongRunnable and swipe left through
            // NextSongRunnable, each posted 10 ms later on this thread's looper.
            new Handler().postDelayed(new PreviousSongRunnable(this), 10);
        }

        public void onSwipeLeft() {
            new Handler().postDelayed(new NextSongRunnable(this), 10);
        }

        public void onSwipeUp() {
        }

        public void onSwipeDown() {
        }

        public void onDoubleTap5() {
        }

        /**
         * Expands only from a collapsed or hidden state; a tap while the panel is open changes
         * nothing.
         */
        public void onSingleTap() {
            if (!slidingPanel.isPanelExpanded()) {
                slidingPanel.expandPanel();
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The view keeps receiving the gesture only while this returns true, which depends on
            // onDown below.
            return gestureDetector.onTouchEvent(event);
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            private GestureHelper gestureHelper;

            public GestureListener(GestureHelper gh) {
                gestureHelper = gh;
            }


            @Override
            public boolean onDoubleTap(MotionEvent event) {
                gestureHelper.onDoubleTap5();
                return (true);
            }

            /**
             * Returning true from onDown claims the touch sequence; without it the detector would
             * not see the later events that flings and taps need.
             */
            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            /**
             * Picks the axis with the larger travel, then requires more than 100 px of travel and
             * more than 100 px/s of speed on that axis. Example: dx -180, dy 40, vx -900 is
             * horizontal, passes both limits and, being negative, calls onSwipeLeft. Any exception
             * is logged and the fling is ignored.
             */
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                try {
                    float distanceY = e2.getY() - e1.getY();
                    float distanceX = e2.getX() - e1.getX();

                    if (Math.abs(distanceX) > Math.abs(distanceY)) {
                        if (Math.abs(distanceX) > 100 && Math.abs(velocityX) > 100) {
                            if (distanceX > 0)
                                gestureHelper.onSwipeRight();
                            else
                                gestureHelper.onSwipeLeft();
                        }
                    } else {
                        if (Math.abs(distanceY) > 100 && Math.abs(velocityY) > 100) {
                            if (distanceY > 0)
                                gestureHelper.onSwipeDown();
                            else
                                gestureHelper.onSwipeUp();
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                return false;
            }

            /**
             * onSingleTapUp fires on the first release without waiting to rule out a double tap,
             * so a double tap also delivers a single tap first.
             */
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                gestureHelper.onSingleTap();
                return true;
            }
        }
    }

}
