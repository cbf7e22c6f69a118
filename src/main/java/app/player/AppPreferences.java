/*
 * Stores the player's settings and small pieces of playback state in one private SharedPreferences
 * file, through pairs of same-named methods: the one taking an argument writes a key and the one
 * without reads that key, falling back to a fixed default when nothing was stored. Every instance
 * shares one static handle that the first constructor call opens, so an instance must have been
 * built once before any accessor runs. Writes go through apply(), which updates the in-memory
 * values at once and saves them to disk in the background. cycleRepeatMode and toggleShuffle work
 * out the next state from the flags already stored.
 */
package app.player;

import android.content.Context;
import android.content.SharedPreferences;

@SuppressWarnings("unused")
public class AppPreferences {
    /**
     * Static, so every AppPreferences instance reads and writes the same file; it stays null until
     * the first constructor call, and an accessor used before then fails with a
     * NullPointerException.
     */
    private static SharedPreferences prefs = null;

    /**
     * Returns "en-EN" until a language has been stored with the setter below.
     */
    public String selectedAppLang() {
        return prefs.getString("selected_app_lang", "en-EN");
    }

    public void selectedAppLang(String language) {
        prefs.edit().putString("selected_app_lang", language).apply();
    }

    /**
     * Returns the marker text "blank" rather than null when no folder has been stored, so a reader
     * always gets a non-null string.
     */
    public String selectedMusicFolder() {
        return prefs.getString("selected_music_folder", "blank");
    }

    public void selectedMusicFolder(String folder) {
        prefs.edit().putString("selected_music_folder", folder).apply();
    }

    /**
     * Hour and minute live under separate keys and are written by separate apply() calls, so
     * storing a full time takes two edits; each reads back 0 until set.
     */
    public void lastSelectedTimerHour(int hour) {
        prefs.edit().putInt("last_selected_timer_hour", hour).apply();
    }

    public int lastSelectedTimerHour() {
        return prefs.getInt("last_selected_timer_hour", 0);
    }

    public void lastSelectedTimerMinute(int minute) {
        prefs.edit().putInt("last_selected_timer_minute", minute).apply();
    }

    public int lastSelectedTimerMinute() {
        return prefs.getInt("last_selected_timer_minute", 0);
    }

    public void playLastTrackToLast(boolean yes) {
        prefs.edit().putBoolean("play_last_track_to_last", yes).apply();
    }

    /**
     * Defaults to true, so this behaviour is on before anything has been stored.
     */
    public boolean playLastTrackToLast() {
        return prefs.getBoolean("play_last_track_to_last", true);
    }

    public void isCurrentThemeChanged(boolean theme) {
        prefs.edit().putBoolean("is_current_theme_changed", theme).apply();
    }

    /**
     * Both theme flags default to true, so before anything is stored a reader sees a dark theme
     * that is also reported as changed.
     */
    public boolean isCurrentThemeChanged() {
        return prefs.getBoolean("is_current_theme_changed", true);
    }

    public void isCurrentThemeDark(boolean theme) {
        prefs.edit().putBoolean("is_current_theme_dark", theme).apply();
    }

    public boolean isCurrentThemeDark() {
        return prefs.getBoolean("is_current_theme_dark", true);
    }

    public void currentFrag(int fragPosition) {
        prefs.edit().putInt("set_current_frag", fragPosition).apply();
    }

    /**
     * Reads back 0 until a position has been stored.
     */
    public int currentFrag() {
        return prefs.getInt("set_current_frag", 0);
    }

    /**
     * Each ...ShouldRefresh pair stores one boolean under its own key and reads false until true
     * is written; nothing in this class clears a flag, so it stays true until false is written
     * back.
     */
    public void albumListShouldRefresh(boolean refresh) {
        prefs.edit().putBoolean("album_list_should_refresh", refresh).apply();
    }

    public boolean albumListShouldRefresh() {
        return prefs.getBoolean("album_list_should_refresh", false);
    }

    public void genresListShouldRefresh(boolean refresh) {
        prefs.edit().putBoolean("genres_list_should_refresh", refresh).apply();
    }

    public boolean genresListShouldRefresh() {
        return prefs.getBoolean("genres_list_should_refresh", false);
    }

    public void artistListShouldRefresh(boolean refresh) {
        prefs.edit().putBoolean("artist_list_should_refresh", refresh).apply();
    }

    public boolean artistListShouldRefresh() {
        return prefs.getBoolean("artist_list_should_refresh", false);
    }

    public void playListShouldRefresh(boolean refresh) {
        prefs.edit().putBoolean("play_list_should_refresh", refresh).apply();
    }

    public boolean playListShouldRefresh() {
        return prefs.getBoolean("play_list_should_refresh", false);
    }

    public void playListSystemShouldRefresh(boolean refresh) {
        prefs.edit().putBoolean("play_list_system_should_refresh", refresh).apply();
    }

    public boolean playListSystemShouldRefresh() {
        return prefs.getBoolean("play_list_system_should_refresh", false);
    }

    public void defaultPlayListShouldRefresh(boolean refresh) {
        prefs.edit().putBoolean("default_play_list_should_refresh", refresh).apply();
    }

    public boolean defaultPlayListShouldRefresh() {
        return prefs.getBoolean("default_play_list_should_refresh", false);
    }

    public void songListShouldRefresh(boolean refresh) {
        prefs.edit().putBoolean("song_list_should_refresh", refresh).apply();
    }

    public boolean songListShouldRefresh() {
        return prefs.getBoolean("song_list_should_refresh", false);
    }

    public void folderListShouldRefresh(boolean refresh) {
        prefs.edit().putBoolean("folder_list_should_refresh", refresh).apply();
    }

    public boolean folderListShouldRefresh() {
        return prefs.getBoolean("folder_list_should_refresh", false);
    }

    /**
     * Sort orders are kept as plain int indexes that each default to 0; no range is checked, so
     * whatever index is written is returned unchanged.
     */
    public void songSortOrder(int index) {
        prefs.edit().putInt("song_sort_order", index).apply();
    }

    public int songSortOrder() {
        return prefs.getInt("song_sort_order", 0);
    }

    public void folderSongSortOrder(int index) {
        prefs.edit().putInt("folder_song_sort_order", index).apply();
    }

    public int folderSongSortOrder() {
        return prefs.getInt("folder_song_sort_order", 0);
    }

    public void albumSortOrder(int index) {
        prefs.edit().putInt("album_sort_order", index).apply();
    }

    public int albumSortOrder() {
        return prefs.getInt("album_sort_order", 0);
    }

    public void genresSongSortOrder(int index) {
        prefs.edit().putInt("genres_song_sort_order", index).apply();
    }

    public int genresSongSortOrder() {
        return prefs.getInt("genres_song_sort_order", 0);
    }

    public void genresListSortOrder(int index) {
        prefs.edit().putInt("genres_list_sort_order", index).apply();
    }

    public int genresListSortOrder() {
        return prefs.getInt("genres_list_sort_order", 0);
    }

    public void albumSongSortOrder(int index) {
        prefs.edit().putInt("album_song_sort_order", index).apply();
    }

    public int albumSongSortOrder() {
        return prefs.getInt("album_song_sort_order", 0);
    }

    /**
     * Reads back 0 until a count has been stored.
     */
    public void deviceSongCount(int value) {
        prefs.edit().putInt("device_song_count", value).apply();
    }

    public int deviceSongCount() {
        return prefs.getInt("device_song_count", 0);
    }

    /**
     * Writes the same key that artistSongSortOrder reads, so the two form a pair despite their
     * different names; changing either key string would break the pair and leave stored values
     * unread.
     */
    public void setArtistSongSort(int index) {
        prefs.edit().putInt("artist_song_sort_order", index).apply();
    }

    public int artistSongSortOrder() {
        return prefs.getInt("artist_song_sort_order", 0);
    }

    public void artistListSortOrder(int index) {
        prefs.edit().putInt("artist_list_sort_order", index).apply();
    }

    public int artistListSortOrder() {
        return prefs.getInt("artist_list_sort_order", 0);
    }

    public void folderListSortOrder(int index) {
        prefs.edit().putInt("folder_list_sort_order", index).apply();
    }

    public int folderListSortOrder() {
        return prefs.getInt("folder_list_sort_order", 0);
    }

    public void dirListSortOrder(int index) {
        prefs.edit().putInt("dir_list_sort_order", index).apply();
    }

    public int dirListSortOrder() {
        return prefs.getInt("dir_list_sort_order", 0);
    }

    /**
     * eqIsActive defaults to false while eqIsSupported defaults to true, so before anything is
     * stored the equalizer reads as available but switched off.
     */
    public boolean eqIsActive() {
        return prefs.getBoolean("eq_is_active", false);
    }

    public void eqIsActive(boolean value) {
        prefs.edit().putBoolean("eq_is_active", value).apply();
    }

    public boolean eqIsSupported() {
        return prefs.getBoolean("eq_is_supported", true);
    }

    public void eqIsSupported(boolean value) {
        prefs.edit().putBoolean("eq_is_supported", value).apply();
    }

    /**
     * The preset reads back 1 until one is stored.
     */
    public int eqPresetValue() {
        return prefs.getInt("eq_preset_value", 1);
    }

    public void eqPresetValue(int value) {
        prefs.edit().putInt("eq_preset_value", value).apply();
    }

    /**
     * Each band level from here to eq16_4khzValue reads back 16 until stored; values are written
     * as given, with no range check.
     */
    public int eq32hzValue() {
        return prefs.getInt("eq_32hz_value", 16);
    }

    public void eq32hzValue(int value) {
        prefs.edit().putInt("eq_32hz_value", value).apply();
    }

    public int eq64hzValue() {
        return prefs.getInt("eq_64hz_value", 16);
    }

    public void eq64hzValue(int value) {
        prefs.edit().putInt("eq_64hz_value", value).apply();
    }

    public int eq128hzValue() {
        return prefs.getInt("eq_128hz_value", 16);
    }

    public void eq128hzValue(int value) {
        prefs.edit().putInt("eq_128hz_value", value).apply();
    }

    public int eq256hzValue() {
        return prefs.getInt("eq_256hz_value", 16);
    }

    public void eq256hzValue(int value) {
        prefs.edit().putInt("eq_256hz_value", value).apply();
    }

    public int eq512hzValue() {
        return prefs.getInt("eq_512hz_value", 16);
    }

    public void eq512hzValue(int value) {
        prefs.edit().putInt("eq_512hz_value", value).apply();
    }

    public int eq1khzValue() {
        return prefs.getInt("eq_1khz_value", 16);
    }

    public void eq1khzValue(int value) {
        prefs.edit().putInt("eq_1khz_value", value).apply();
    }

    public int eq2khzValue() {
        return prefs.getInt("eq_2khz_value", 16);
    }

    public void eq2khzValue(int value) {
        prefs.edit().putInt("eq_2khz_value", value).apply();
    }

    public int eq4_1khzValue() {
        return prefs.getInt("eq_4_1khz_value", 16);
    }

    public void eq4_1khzValue(int value) {
        prefs.edit().putInt("eq_4_1khz_value", value).apply();
    }

    public int eq8_2khzValue() {
        return prefs.getInt("eq_8_2khz_value", 16);
    }

    public void eq8_2khzValue(int value) {
        prefs.edit().putInt("eq_8_2khz_value", value).apply();
    }

    public int eq16_4khzValue() {
        return prefs.getInt("eq_16_4khz_value", 16);
    }

    public void eq16_4khzValue(int value) {
        prefs.edit().putInt("eq_16_4khz_value", value).apply();
    }

    /**
     * The four effect levels from here to eqReverbValue read back 0 until stored, again with no
     * range check.
     */
    public int eqBassBoostValue() {
        return prefs.getInt("eq_bass_boost_value", 0);
    }

    public void eqBassBoostValue(int value) {
        prefs.edit().putInt("eq_bass_boost_value", value).apply();
    }

    public int eqLoudnessValue() {
        return prefs.getInt("eq_loudness_value", 0);
    }

    public void eqLoudnessValue(int value) {
        prefs.edit().putInt("eq_loudness_value", value).apply();
    }

    public int eqVertValue() {
        return prefs.getInt("eq_vert_value", 0);
    }

    public void eqVertValue(int value) {
        prefs.edit().putInt("eq_vert_value", value).apply();
    }

    public int eqReverbValue() {
        return prefs.getInt("eq_reverb_value", 0);
    }

    public void eqReverbValue(int value) {
        prefs.edit().putInt("eq_reverb_value", value).apply();
    }


    /**
     * Opens the shared file only while the static handle is still null, so later constructions
     * reuse it and the context passed then is not used. MODE_PRIVATE keeps the file private to
     * this app.
     */
    public AppPreferences(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("com.telvara.natiora.pref", Context.MODE_PRIVATE);
        }

    }

    public void currentPlayingPos(int position) {
        prefs.edit().putInt("current_playing_pos", position).apply();
    }

    /**
     * Reads back -1 until set, a value that can't be a list index, so -1 shows that no position
     * has been saved.
     */
    public int currentPlayingPos() {
        return prefs.getInt("current_playing_pos", -1);
    }

    public void lastPlayedSongSeekPos(int position) {
        prefs.edit().putInt("last_played_song_seek_pos", position).apply();
    }

    public int lastPlayedSongSeekPos() {
        return prefs.getInt("last_played_song_seek_pos", 0);
    }

    public void lastPlayedSongId(long songId) {
        prefs.edit().putLong("last_played_song_id", songId).apply();
    }

    /**
     * Both song-id getters return -1 when nothing has been stored; ids are kept as long values.
     */
    public long lastPlayedSongId() {
        return prefs.getLong("last_played_song_id", -1);
    }

    public void currentPlayingSongId(long songId) {
        prefs.edit().putLong("current_playing_song_id", songId).apply();
    }

    public long currentPlayingSongId() {
        return prefs.getLong("current_playing_song_id", -1);
    }

    /**
     * The two coordinates are written separately, and each reads back 100 until set.
     */
    public void positionX(int position) {
        prefs.edit().putInt("position_x", position).apply();
    }

    public void positionY(int position) {
        prefs.edit().putInt("position_y", position).apply();
    }

    public int positionX() {
        return prefs.getInt("position_x", 100);
    }

    public int positionY() {
        return prefs.getInt("position_y", 100);
    }

    /**
     * Reads false until true is written.
     */
    public boolean eqPresetsSaved() {
        return prefs.getBoolean("eq_presets_saved", false);
    }

    public void eqPresetsSaved(boolean saved) {
        prefs.edit().putBoolean("eq_presets_saved", saved).apply();
    }

    /**
     * The ...Updated flags below, like the refresh flags, default to false and change only when a
     * value is written.
     */
    public boolean hasFavlistUpdated() {
        return prefs.getBoolean("has_favlist_updated", false);
    }

    public void hasFavlistUpdated(boolean updated) {
        prefs.edit().putBoolean("has_favlist_updated", updated).apply();
    }

    public boolean songSonglistUpdated() {
        return prefs.getBoolean("song_songlist_updated", false);
    }

    public void songSonglistUpdated(boolean updated) {
        prefs.edit().putBoolean("song_songlist_updated", updated).apply();
    }

    public boolean albumSonglistUpdated() {
        return prefs.getBoolean("album_songlist_updated", false);
    }

    public void albumSonglistUpdated(boolean updated) {
        prefs.edit().putBoolean("album_songlist_updated", updated).apply();
    }

    public boolean artistSonglistUpdated() {
        return prefs.getBoolean("artist_songlist_updated", false);
    }

    public void artistSonglistUpdated(boolean updated) {
        prefs.edit().putBoolean("artist_songlist_updated", updated).apply();
    }


    public boolean genresSonglistUpdated() {
        return prefs.getBoolean("genres_songlist_updated", false);
    }

    public void genresSonglistUpdated(boolean updated) {
        prefs.edit().putBoolean("genres_songlist_updated", updated).apply();
    }

    public boolean playQueueCleared() {
        return prefs.getBoolean("play_queue_cleared", false);
    }

    public void playQueueCleared(boolean value) {
        prefs.edit().putBoolean("play_queue_cleared", value).apply();
    }

    /**
     * Reads false until a value is written.
     */
    public boolean hasUserRatedApp() {
        return prefs.getBoolean("has_user_rated_app", false);
    }

    public void hasUserRatedApp(boolean value) {
        prefs.edit().putBoolean("has_user_rated_app", value).apply();
    }


    public boolean firstTymLinearTimerShow() {
        return prefs.getBoolean("first_tym_linear_timer_show", false);
    }

    public void firstTymLinearTimerShow(boolean value) {
        prefs.edit().putBoolean("first_tym_linear_timer_show", value).apply();
    }

    /**
     * Stored as a long that defaults to 0; reading and writing are separate calls, so counting one
     * more launch means a read followed by a write of the larger value.
     */
    public long appsLaunchCounter() {
        return prefs.getLong("apps_launch_counter", 0L);
    }

    public void appsLaunchCounter(long value) {
        prefs.edit().putLong("apps_launch_counter", value).apply();
    }

    /**
     * The two repeat flags are independent keys; cycleRepeatMode keeps them in step.
     */
    public void repeatAll(boolean yes) {
        prefs.edit().putBoolean("repeat_all", yes).apply();
    }

    public void repeatOne(boolean yes) {
        prefs.edit().putBoolean("repeat_one", yes).apply();
    }

    /**
     * Steps through repeat-all, repeat-one and no repeat, in that order. From the defaults (all
     * true, one false), the first call gives all false and one true, the second gives both false,
     * and the third gives all true again. Each setter calls apply() on its own, and apply()
     * updates memory at once, so the next call already reads the new values. If both flags were
     * ever true, the first branch is taken and the result is repeat-one.
     */
    public void cycleRepeatMode() {
        if (repeatAll()) {
            repeatAll(false);
            repeatOne(true);
        } else if (repeatOne()) {
            repeatOne(false);
        } else {
            repeatAll(true);
        }
    }

    public boolean repeatAll() {
        // Defaults to true, so repeat-all is the mode before anything is stored.
        return prefs.getBoolean("repeat_all", true);
    }

    public boolean repeatOne() {
        return prefs.getBoolean("repeat_one", false);
    }

    /**
     * Flips the stored flag; from the default false, the first call turns shuffle on.
     */
    public void toggleShuffle() {
        if (shuffle()) {
            shuffle(false);
        } else {
            shuffle(true);
        }
    }

    public boolean shuffle() {
        return prefs.getBoolean("shuffle", false);
    }

    public void shuffle(boolean yes) {
        prefs.edit().putBoolean("shuffle", yes).apply();
    }
}
