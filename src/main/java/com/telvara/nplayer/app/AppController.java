/*
 * Holds app-wide static state, namely the application instance and context, the bound player
 * service, the bound flag and the foreground flag, and reads settings from the default shared
 * preferences. instance and appContext are set in onCreate, so toPixels and every setting getter
 * work only after the Application has been created. Each getter reads its preference on every call
 * with no caching, so a changed setting shows up on the next read.
 */
package com.telvara.nplayer.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.telvara.nplayer.R;
import com.telvara.nplayer.service.PlayerService;

/**
 * The Application: the app-wide context, the running player service and its state, and the
 * settings of the settings screen. Each setting's key and default are the resources named
 * pref_key_* and pref_default_* (res/values/preferences.xml).
 */
public class AppController extends Application {
    /**
     * Null until onCreate runs, so the static setting getters and toPixels must not be called
     * earlier.
     */
    private static AppController instance;
    public static Context appContext;

    /**
     * Plain statics with no synchronization; the setters below are their only writers here, and
     * the foreground flag is written by ForegroundTracker.
     */
    private static PlayerService playerService;
    private static boolean serviceBound;
    private static boolean inForeground;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        // The tracker keeps inForeground in step with the app's screens being resumed and paused.
        registerActivityLifecycleCallbacks(new ForegroundTracker());
    }

    public static AppController getInstance() {
        return instance;
    }

    public static int toPixels(float dp) {
        // Adding 0.5 before the int cast rounds to nearest instead of truncating: 10 dp at density
        // 1.5 gives 15.0 + 0.5 = 15.5, which casts to 15, and at density 2.75 gives 27.5 + 0.5 =
        // 28.
        return (int) (dp * instance.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static PlayerService getPlayerService() {
        return playerService;
    }

    public static void setPlayerService(PlayerService service) {
        playerService = service;
    }

    public static boolean getServiceBound() {
        return serviceBound;
    }

    public static void setServiceBound(boolean bound) {
        serviceBound = bound;
    }

    public static boolean getInForeground() {
        return inForeground;
    }

    public static void setInForeground(boolean foreground) {
        inForeground = foreground;
    }

    private static SharedPreferences prefs() {
        // Fetched on each call; these are the default shared preferences, the file Android's
        // preference screens write to by default.
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }

    /**
     * Both the key and the fallback come from resources, so renaming a key or changing a default
     * is a resource change only; a stored value of another type under the key makes getBoolean
     * throw ClassCastException.
     */
    private static boolean readBoolean(int keyId, int defaultId) {
        Resources res = instance.getResources();
        return prefs().getBoolean(res.getString(keyId), res.getBoolean(defaultId));
    }

    /**
     * Same scheme as readBoolean for string-valued settings, so numeric choices such as the album
     * grid count come back as strings for the caller to parse.
     */
    private static String readString(int keyId, int defaultId) {
        Resources res = instance.getResources();
        return prefs().getString(res.getString(keyId), res.getString(defaultId));
    }

    /**
     * The theme number "0".."7" as a string.
     */
    public static String getAppTheme() {
        return readString(R.string.pref_key_theme, R.string.pref_default_theme);
    }

    public static String getLanguage() {
        return readString(R.string.pref_key_lang, R.string.pref_default_lang);
    }

    /**
     * "1".."4", the expand speed of the floating widget.
     */
    public static String getFloatWidgetAnimSpeed() {
        return readString(R.string.pref_key_float_widget_anim_speed, R.string.pref_default_float_widget_anim_speed);
    }

    /**
     * The number of album grid columns, as a string.
     */
    public static String getAlbumGridCount() {
        return readString(R.string.pref_key_album_grid_count, R.string.pref_default_album_grid_count);
    }

    /**
     * Songs shorter than this many milliseconds are hidden; the setting is kept in seconds.
     */
    public static int loadHideDuration() {
        Resources res = instance.getResources();
        // The stored int is a number of seconds and is multiplied by 1000, so a setting of 30
        // gives 30000; getInt throws if the key holds a value of another type.
        return prefs().getInt(res.getString(R.string.pref_key_hide_dur), res.getInteger(R.integer.pref_default_hide_dur)) * 1000;
    }

    /**
     * The boolean getters from here on all follow one pattern: a key string resource and a bool
     * default resource passed to readBoolean, and a new setting is added the same way.
     */
    public static boolean getShowDivider() {
        return readBoolean(R.string.pref_key_show_divider, R.bool.pref_default_show_divider);
    }

    public static boolean getDirMode() {
        return readBoolean(R.string.pref_key_dir_mode, R.bool.pref_default_dir_mode);
    }

    public static boolean getNowPlayingBkg() {
        return readBoolean(R.string.pref_key_now_playing_bkg, R.bool.pref_default_now_playing_bkg);
    }

    public static boolean getNavbarBkg() {
        return readBoolean(R.string.pref_key_navbar_bkg, R.bool.pref_default_navbar_bkg);
    }

    public static boolean getNotifiStyleN() {
        return readBoolean(R.string.pref_key_notifi_style_n, R.bool.pref_default_notifi_style_n);
    }

    public static boolean getNotifiUpNext() {
        return readBoolean(R.string.pref_key_notifi_up_next, R.bool.pref_default_notifi_up_next);
    }

    public static boolean getNotifiUseDark() {
        return readBoolean(R.string.pref_key_notifi_use_dark, R.bool.pref_default_notifi_use_dark);
    }

    public static boolean getWidgetUseDarkFlag() {
        return readBoolean(R.string.pref_key_widget_use_dark, R.bool.pref_default_widget_use_dark);
    }

    public static boolean getAdvanceEngine() {
        return readBoolean(R.string.pref_key_advance_engine, R.bool.pref_default_advance_engine);
    }

    public static boolean getLockScreenArt() {
        return readBoolean(R.string.pref_key_lock_screen_art, R.bool.pref_default_lock_screen_art);
    }

    public static boolean getAudioFocus() {
        return readBoolean(R.string.pref_key_audio_focus, R.bool.pref_default_audio_focus);
    }

    public static boolean getSystemEq() {
        return readBoolean(R.string.pref_key_system_eq, R.bool.pref_default_system_eq);
    }

    public static boolean getSleepTimerExitApp() {
        return readBoolean(R.string.pref_key_sleep_timer_exit_app, R.bool.pref_default_sleep_timer_exit_app);
    }

    public static boolean getSleepTimerTimeSave() {
        return readBoolean(R.string.pref_key_sleep_timer_time_save, R.bool.pref_default_sleep_timer_time_save);
    }

    public static boolean getFileObserver() {
        return readBoolean(R.string.pref_key_file_observer, R.bool.pref_default_file_observer);
    }

    public static boolean getFloatWidget() {
        return readBoolean(R.string.pref_key_float_widget, R.bool.pref_default_float_widget);
    }

    public static boolean getDownloadArtWork() {
        return readBoolean(R.string.pref_key_download_artwork, R.bool.pref_default_download_artwork);
    }

    public static boolean getDownloadArtWorkWifi() {
        return readBoolean(R.string.pref_key_download_artwork_wifi, R.bool.pref_default_download_artwork_wifi);
    }

    public static boolean getAlbumCardBkg() {
        return readBoolean(R.string.pref_key_album_card_bkg, R.bool.pref_default_album_card_bkg);
    }

    public static boolean getAlbumCardRoundCorner() {
        return readBoolean(R.string.pref_key_album_card_round_corner, R.bool.pref_default_album_card_round_corner);
    }

    public static boolean getNowPlayingShow() {
        return readBoolean(R.string.pref_key_now_playing_show, R.bool.pref_default_now_playing_show);
    }
}
