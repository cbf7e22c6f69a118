/*
 * Drives the per-song popup menus and playlist dialogs of a music player, and also holds a few
 * static helpers for colours, the keyboard, snackbars, network state and screen size. Each
 * handle...Menu method switches on the tapped menu item id. Depending on the item, it fills the
 * caller's Intent and starts an album or artist screen, broadcasts a playback action, sets a
 * ringtone, opens a playlist picker, shows a details dialog or offers a share sheet. Playlist
 * pickers read either the app's own playlist database, held per instance, or the system media
 * store playlists, and hand the shown dialog back to their adapter. Nearly every method catches
 * and prints its own exceptions, so callers never see a failure.
 */
package com.telvara.nplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialcab.MaterialCab;
import app.ui.adapter.PlaylistDialogAdapter;
import app.ui.adapter.PlaylistDialogAdapter2;
import app.ui.adapter.PlaylistDialogAdapter3;
import app.ui.adapter.PlaylistPicker;
import app.player.AppPreferences;
import app.player.MediaStorePlaylists;
import app.player.PlaylistDatabase;
import app.ui.decoration.DividerDecoration;
import app.loader.MediaQuery;
import android.support.v7.view.ActionMode;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.items.MusicFolder;
import com.telvara.nplayer.items.MusicForAlbum;
import com.telvara.nplayer.ui.layouts.activity.AlbumActivity;
import com.telvara.nplayer.ui.layouts.activity.ArtistActivity;
import com.cocosw.bottomsheet.BottomSheet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Each instance wraps one Context, which it uses for string lookups, system services, starting
 * activities, sending broadcasts and building the details dialogs. Holding a helper therefore
 * keeps that Context referenced for as long as the helper lives.
 */
public class PlaylistMenuHelper {


    /**
     * Package-private and assigned only in the constructor. Every non-static method below reads
     * it, so it has to be set before any of them runs.
     */
    Context context;
    /**
     * Per-instance handle to the app's own playlist store. The add-to-playlist dialogs read it,
     * and removeSongFromPlaylist writes through it.
     */
    private PlaylistDatabase playlistRepo;

    /**
     * One preferences object for the whole class, created when the class loads from the
     * application instance. The menu handlers set playlist refresh flags on it, so every helper
     * instance writes to the same flags.
     */
    private static AppPreferences store = new AppPreferences(AppController.getInstance());

    /**
     * A new instance always starts with a null playlistRepo, so the first check always passes and
     * fetches the database instance for this Context. The store check only re-creates the shared
     * preferences object if the static field has been cleared.
     */
    public PlaylistMenuHelper(Context context) {
        this.context = context;
        if (playlistRepo == null) {
            playlistRepo = PlaylistDatabase.getInstance(context);
        }
        if (store == null) {
            store = new AppPreferences(AppController.getInstance());
        }
    }

    /**
     * Darkens by scaling only the HSV value, leaving hue and saturation unchanged. For example,
     * pure red has value 1.0, which becomes 0.78, so its red channel falls to about 199 of 255.
     * Alpha is not carried over because colorToHSV does not read it, and the one-argument
     * HSVToColor produces an opaque colour.
     */
    public static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.78f;
        return Color.HSVToColor(hsv);
    }

    /**
     * Does nothing for a null activity or when no view in it has focus. The focused view's window
     * token tells the input method which window the keyboard belongs to, and flag 0 puts no
     * condition on hiding it.
     */
    public static void hideKeyboard(Activity context) {
        if (context != null) {
            View view = context.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * SnackBar show string Resource
     *
     * @param rootView rootView
     * @param message  message
     * @param activity activity
     */
    public static void showSnackbarResource(View rootView, int message, Activity activity) {
        // Pads the whole snackbar view by 7 dp on every side but leaves the text view's own
        // padding untouched, unlike showSnackbarTextActivity. If anything throws before show(),
        // such as the lookup or cast of the snackbar_text view, the exception is printed and no
        // snackbar appears.
        try {
            final float SNACK_BAR_PADDING_DP = 7.0f;
            // The 7 dp constant is turned into pixels by AppController.toPixels, so the padding
            // follows the screen density.
            int padding = AppController.toPixels(SNACK_BAR_PADDING_DP);
            final Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setPadding(padding, padding, padding, padding);
            // The background colour comes from the activity's resources. The text is then forced
            // to white so it stays readable on that background.
            sbView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimaryFallBck));
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SnackBar show string
     *
     * @param rootView rootView
     * @param message  message
     * @param activity activity
     */
    public static void showSnackbarTextActivity(View rootView, String message, Activity activity) {
        // Same as showSnackbarResource but takes a String message. Here only the text view is
        // padded, and the snackbar view keeps whatever padding the library gives it.
        try {
            final float SNACK_BAR_PADDING_DP = 7.0f;
            int padding = AppController.toPixels(SNACK_BAR_PADDING_DP);
            final Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimaryFallBck));
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            // SNACK_BAR_PADDING_DP + 3 gives 10 dp above and below the text, with no padding on
            // the sides.
            textView.setPadding(0, AppController.toPixels(SNACK_BAR_PADDING_DP + 3), 0, AppController.toPixels(SNACK_BAR_PADDING_DP + 3));
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SnackBar show string Context
     *
     * @param rootView rootView
     * @param message  message
     * @param context  context
     */
    public static void showSnackbarTextContext(View rootView, String message, Context context) {
        // The Context variant applies both paddings: 7 dp around the whole snackbar view and 10 dp
        // above and below the text. The colour is resolved through the plain Context, so no
        // Activity is needed.
        try {
            final float SNACK_BAR_PADDING_DP = 7.0f;
            int padding = AppController.toPixels(SNACK_BAR_PADDING_DP);
            final Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setPadding(padding, padding, padding, padding);
            sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryFallBck));
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setPadding(0, AppController.toPixels(SNACK_BAR_PADDING_DP + 3), 0, AppController.toPixels(SNACK_BAR_PADDING_DP + 3));
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when downloading is always allowed, or when the Wi-Fi-only
     * setting is on and Wi-Fi is connected.
     *
     * @param context context
     * @return is download allowed
     */
    public static boolean isWifiConnected(Context context) {
        // The "always download" setting wins outright and skips the network check. When it is off,
        // the result depends on the Wi-Fi-only setting. When both settings are off, the method
        // falls through to false.
        if (AppController.getDownloadArtWork()) {
            return true;
        } else {
            if (AppController.getDownloadArtWorkWifi()) {
                ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mWifi = connManager.getActiveNetworkInfo();
                // True only when all three hold: an active network exists, its type is Wi-Fi, and
                // it is connected or still connecting. The check looks only at the active network,
                // so a Wi-Fi link that is not the active one counts as not connected.
                return !(mWifi == null || mWifi.getType() != ConnectivityManager.TYPE_WIFI ||
                        !mWifi.isConnectedOrConnecting());
            }
        }
        return false;
    }

    /**
     * return the actionBar size
     *
     * @param context
     * @return height
     */
    public static int getActionBarHeight(Context context) {
        int actionBarHeight;
        TypedValue tv = new TypedValue();
        int[] attrs = new int[]{R.attr.actionBarSize};
        // tv is never filled in, so tv.data is the int default of 0. The single attribute asked
        // for is actionBarSize.
        TypedArray values = context.obtainStyledAttributes(tv.data, attrs);
        // Returns -1 when the attribute has no dimension. The TypedArray must be recycled after
        // this read and not before, because recycling hands the array back for reuse.
        actionBarHeight = values.getDimensionPixelSize(0, -1);
        values.recycle();
        return actionBarHeight;
    }

    /**
     * Format html from string
     *
     * @param formatString the string
     * @return formated string
     */
    @SuppressWarnings("deprecation")
    private Spanned getHtmlString(int formatString) {
        // Loads the string resource and parses it as HTML. The details dialogs concatenate the
        // result into a String, which keeps only the text of the Spanned, so any markup in the
        // resource is dropped there.
        return (Html.fromHtml(context.getString(formatString)));
    }

    /**
     * Create New Playlist dialog for song.
     *
     * @param activity the activity
     * @param audioID  the song id
     */
    final void showCreatePlaylistForSong(Activity activity, long audioID, boolean blackTheme) {
        // The text field's hint is the "playlist" string and its prefill is null. When the dialog
        // confirms, the typed name goes to NameInputCallback, which receives this helper, the
        // activity, the song id and the theme flag. Failures while building or showing the dialog
        // are printed and no dialog appears.
        try {
            MaterialDialog.Builder createDialog = new MaterialDialog.Builder(activity);
            createDialog.title(R.string.new_playlist);
            final String confirm = activity.getString(R.string.playlist);
            NameInputCallback input = new NameInputCallback(this, activity, audioID, blackTheme);
            createDialog.input(confirm, null, input);
            createDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Create New Playlist dialog for songs.
     *
     * @param activity the activity
     * @param list     the list
     */
    final void showCreatePlaylistForSongs(Activity activity, ArrayList<Long> list, String title, MaterialCab cab, ActionMode actionMode) {
        // Multi-song form of the create dialog. ListNameInputCallback is given the id list
        // together with the caller's title, cab and action mode, so everything the selection needs
        // reaches the callback.
        try {
            MaterialDialog.Builder createDialog = new MaterialDialog.Builder(activity);
            createDialog.title(R.string.new_playlist);
            final String confirm = activity.getString(R.string.playlist);
            createDialog.input(confirm, null, new ListNameInputCallback(this, activity, list, title, cab, actionMode));
            createDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Create New Playlist dialog for song alt.
     *
     * @param activity the activity
     * @param audioID  the audio ID
     */
    final void showCreatePlaylistForSongAlt(Activity activity, long audioID, boolean blackTheme) {
        // Builds the same dialog as showCreatePlaylistForSong, but the entered name goes to
        // NewPlaylistAltCallback instead of NameInputCallback.
        try {
            MaterialDialog.Builder createDialog = new MaterialDialog.Builder(activity);
            createDialog.title(R.string.new_playlist);
            final String confirm = activity.getString(R.string.playlist);
            NewPlaylistAltCallback input = new NewPlaylistAltCallback(this, activity, audioID, blackTheme);
            createDialog.input(confirm, null, input);
            createDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Create New Playlist dialog for songs alt.
     *
     * @param activity the activity
     * @param list     the list
     */
    final void showCreatePlaylistForSongsAlt(Activity activity, ArrayList<Long> list, String title, MaterialCab cab, ActionMode actionMode) {
        // Multi-song counterpart of showCreatePlaylistForSongAlt. It differs from
        // showCreatePlaylistForSongs only in passing the input to NewPlaylistSongsAltCallback.
        try {
            MaterialDialog.Builder createDialog = new MaterialDialog.Builder(activity);
            createDialog.title(R.string.new_playlist);
            final String confirm = activity.getString(R.string.playlist);
            createDialog.input(confirm, null, new NewPlaylistSongsAltCallback(this, activity, list, title, cab, actionMode));
            createDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Width in pixels of the default display, as getMetrics reports it through the WindowManager
     * of this helper's Context.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Delegates to the playlist database. Any exception is printed and swallowed, so the caller
     * cannot tell whether the song was removed.
     */
    public void removeSongFromPlaylist(long songId, int playlistNo) {
        try {
            playlistRepo.removeSong(songId, playlistNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the app-database playlist picker for one song. Dialog colours come from the activity
     * theme, and the list comes from playlistRepo.getPlaylists(). The positive button offers a new
     * playlist through AddToPlaylistCallback, and the negative button closes the dialog. Any
     * failure along the way is printed and no dialog is shown.
     */
    public void showAddToPlaylistDialog(Activity activity, long audioID, boolean blackTheme) {
        try {
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = activity.getTheme();
            // A single TypedValue is reused for both attributes, so each data field has to be
            // copied out before the next resolveAttribute overwrites it.
            theme.resolveAttribute(R.attr.playListDialogBgN, typedValue, true);
            @ColorInt int bgColor = typedValue.data;

            theme.resolveAttribute(R.attr.playListDialogTitleN, typedValue, true);
            @ColorInt int titleColor = typedValue.data;

            // The adapter gets both the helper's Context and the activity, the current playlists,
            // the song id and the theme flag.
            PlaylistDialogAdapter3 mAdapter = new PlaylistDialogAdapter3(context, activity,
                    playlistRepo.getPlaylists(), audioID, blackTheme);

            // The layout is inflated with no parent, so its root must be a RecyclerView or the
            // cast throws and is caught below. Without the LinearLayoutManager set next, the
            // RecyclerView would show no rows.
            RecyclerView lv = (RecyclerView) activity.getLayoutInflater().inflate(R.layout.addtoplaylist, null);
            lv.setLayoutManager(new LinearLayoutManager(context));
            // The divider is added only when the divider setting is on. Its two arguments are 10
            // dp and 20 dp converted to pixels.
            if (AppController.getShowDivider()) {
                lv.addItemDecoration(new DividerDecoration(activity, AppController.toPixels(10.0f), AppController.toPixels(20.0f)));
            }

            lv.setAdapter(mAdapter);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.titleColor(titleColor);
            builder.backgroundColor(bgColor);
            builder.title(R.string.add_to_playlist);
            builder.customView(lv, false);
            builder.positiveText(R.string.new_playlist);
            builder.negativeText(R.string.close);
            // The positive button, labelled "new playlist", hands this helper, the activity, the
            // song id and the theme flag to AddToPlaylistCallback.
            builder.onPositive(new AddToPlaylistCallback(this, activity, audioID, blackTheme));
            builder.onNegative(new DismissCallback(this));
            MaterialDialog normalDialog = builder.show();
            // builder.show() is what returns the MaterialDialog, so the adapter can only be given
            // the dialog after it is already on screen.
            mAdapter.setDialog(normalDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAddToPlaylistDialogForSongs(Activity activity, ArrayList<Long> audioID, String title,
                                                MaterialCab cab, ActionMode actionMode) {
        try {
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = activity.getTheme();
            theme.resolveAttribute(R.attr.playListDialogBgN, typedValue, true);
            @ColorInt int bgColor = typedValue.data;

            theme.resolveAttribute(R.attr.playListDialogTitleN, typedValue, true);
            @ColorInt int titleColor = typedValue.data;

            // Unlike the single-song dialog, this one takes a list of ids plus the cab
            // and action mode, and the caller's title replaces the fixed string.
            PlaylistPicker mAdapter = new PlaylistPicker(context, activity,
                    playlistRepo.getPlaylists(), audioID, cab, actionMode);

            RecyclerView lv = (RecyclerView) activity.getLayoutInflater().inflate(R.layout.addtoplaylist, null);
            lv.setLayoutManager(new LinearLayoutManager(context));
            if (AppController.getShowDivider()) {
                lv.addItemDecoration(new DividerDecoration(context, AppController.toPixels(10.0f), AppController.toPixels(20.0f)));
            }

            lv.setAdapter(mAdapter);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.titleColor(titleColor);
            builder.backgroundColor(bgColor);
            builder.title(title);
            builder.customView(lv, false);
            builder.positiveText(R.string.new_playlist);
            builder.negativeText(R.string.close);
            // ConfirmCallback gets the whole id list plus the title, cab and action mode,
            // mirroring what the adapter received.
            builder.onPositive(new ConfirmCallback(this, activity, audioID, title, cab, actionMode));
            builder.onNegative(new DismissCallback(this));
            MaterialDialog normalDialog = builder.show();
            mAdapter.setDialog(normalDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Height in pixels of the default display, read the same way as getScreenWidth.
     */
    public int getScreenHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Same dialog layout as showAddToPlaylistDialog, but the list comes from the system media
     * store playlists. PlaylistDialogAdapter shows the rows and SystemPlaylistCallback handles the
     * "new playlist" button.
     */
    public void showSystemPlaylistDialogForSong(Activity activity, long audioID, boolean blackTheme) {
        try {
            // The media store playlist source is fetched on each call and is not kept in a field,
            // unlike playlistRepo.
            MediaStorePlaylists playlistRepo1 = MediaStorePlaylists.getInstance(this.context);
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = activity.getTheme();
            theme.resolveAttribute(R.attr.playListDialogBgN, typedValue, true);
            @ColorInt int bgColor = typedValue.data;

            theme.resolveAttribute(R.attr.playListDialogTitleN, typedValue, true);
            @ColorInt int titleColor = typedValue.data;

            PlaylistDialogAdapter mAdapter = new PlaylistDialogAdapter(context, activity,
                    playlistRepo1.getPlaylists(), audioID, blackTheme);

            RecyclerView lv = (RecyclerView) activity.getLayoutInflater().inflate(R.layout.addtoplaylist, null);
            lv.setLayoutManager(new LinearLayoutManager(context));
            if (AppController.getShowDivider()) {
                lv.addItemDecoration(new DividerDecoration(activity, AppController.toPixels(10.0f), AppController.toPixels(20.0f)));
            }

            lv.setAdapter(mAdapter);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.titleColor(titleColor);
            builder.backgroundColor(bgColor);
            builder.title(R.string.add_to_playlist);
            builder.customView(lv, false);
            builder.positiveText(R.string.new_playlist);
            builder.negativeText(R.string.close);
            builder.onPositive(new SystemPlaylistCallback(this, activity, audioID, blackTheme));
            builder.onNegative(new DismissCallback(this));
            MaterialDialog normalDialog = builder.show();
            mAdapter.setDialog(normalDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Multi-song form of the system playlist picker. PlaylistDialogAdapter2 and
     * SystemPlaylistSongsCallback both get the id list, and the caller's title replaces the fixed
     * add_to_playlist string.
     */
    public void showSystemPlaylistDialogForSongs(Activity activity, ArrayList<Long> audioID, String title,
                                                 MaterialCab cab, ActionMode actionMode) {
        try {
            MediaStorePlaylists playlistRepo1 = MediaStorePlaylists.getInstance(this.context);
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = activity.getTheme();
            theme.resolveAttribute(R.attr.playListDialogBgN, typedValue, true);
            @ColorInt int bgColor = typedValue.data;

            theme.resolveAttribute(R.attr.playListDialogTitleN, typedValue, true);
            @ColorInt int titleColor = typedValue.data;

            PlaylistDialogAdapter2 mAdapter = new PlaylistDialogAdapter2(context, activity,
                    playlistRepo1.getPlaylists(), audioID, cab, actionMode);

            RecyclerView lv = (RecyclerView) activity.getLayoutInflater().inflate(R.layout.addtoplaylist, null);
            lv.setLayoutManager(new LinearLayoutManager(context));
            if (AppController.getShowDivider()) {
                lv.addItemDecoration(new DividerDecoration(context, AppController.toPixels(10.0f), AppController.toPixels(20.0f)));
            }

            lv.setAdapter(mAdapter);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.titleColor(titleColor);
            builder.backgroundColor(bgColor);
            builder.title(title);
            builder.customView(lv, false);
            builder.positiveText(R.string.new_playlist);
            builder.negativeText(R.string.close);
            builder.onPositive(new SystemPlaylistSongsCallback(this, activity, audioID, title, cab, actionMode));
            builder.onNegative(new DismissCallback(this));
            MaterialDialog normalDialog = builder.show();
            mAdapter.setDialog(normalDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // -------------------------------------------Switch list folder Song Menu ------------------------------------------------------//
    public void handleFolderSongMenu(MenuItem item, MusicFolder audioItem, Intent intent, Activity activity, boolean blackTheme) {
        // Handles the song menu in the folder view, where one MusicFolder item is acted on. The
        // caller's Intent is changed in place: a target class or action is set and extras are
        // added before it is used. Any exception in a branch is printed and the tap has no further
        // effect.
        try {
            switch (item.getItemId()) {
                case R.id.popup_song_open_album:
                    intent.setClass(context, AlbumActivity.class);
                    intent.putExtra("albumId", audioItem.getAlbumId());
                    intent.putExtra("albumName", audioItem.getAlbumName());
                    // Only this folder menu marks the app as in the foreground before opening the
                    // album or artist screen. The music and album menus below open the same
                    // screens without this call.
                    AppController.setInForeground(true);
                    // Request code 980 is used for album screens and 970 for artist screens in all
                    // three menus, so a result handler can tell the two apart.
                    activity.startActivityForResult(intent, 980);
                    break;

                case R.id.popup_song_open_artist:
                    intent.setClass(context, ArtistActivity.class);
                    intent.putExtra("name", audioItem.getArtist());
                    // The artist id is looked up from the artist name through MediaQuery, because
                    // the folder item supplies only the name.
                    intent.putExtra("id", MediaQuery.findArtistId(context, audioItem.getArtist()));
                    AppController.setInForeground(true);
                    activity.startActivityForResult(intent, 970);
                    break;

                case R.id.popup_song_play:
                    // Playback is asked for by broadcasting the caller's Intent with the
                    // N_ACTION_PLAY_SINGLE action and the song id. Nothing here checks whether any
                    // receiver handled it.
                    intent.setAction("N_ACTION_PLAY_SINGLE");
                    intent.putExtra("songId", audioItem.getSongId());
                    context.sendBroadcast(intent);
                    break;

                case R.id.popup_song_set_as_ringtone:
                    // From API 23 (M), writing system settings needs a runtime grant that
                    // Settings.System.canWrite reports. With the grant, the ringtone is set and a
                    // success toast is shown. Without it, a dialog explains the permission.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.System.canWrite(context)) {
                            MusicUtils.setAsRingtone(context, (int) audioItem.getSongId());
                            Toast.makeText(context, R.string.success, Toast.LENGTH_SHORT).show();
                        } else {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                            builder.title(R.string.ringtone_permission_title);
                            builder.content(R.string.ringtone_permission_content);
                            builder.positiveText(R.string.ok);
                            builder.negativeText(R.string.cancel);
                            // On OK, MusicRingtoneCallback receives the same Intent the menu was
                            // given. Cancel only dismisses.
                            builder.onPositive(new MusicRingtoneCallback(this, intent));
                            builder.onNegative(new DismissCallback(this));
                            builder.show();
                        }
                    } else {
                        // Below API 23 no runtime check applies, so the ringtone is set directly,
                        // and no toast is shown on this path.
                        MusicUtils.setAsRingtone(context, (int) audioItem.getSongId());
                    }
                    break;

                case R.id.popup_song_addtoplaylist_sys:
                    showSystemPlaylistDialogForSong(activity, audioItem.getSongId(), blackTheme);
                    // The refresh flag is set as soon as the dialog opens, before the user picks a
                    // playlist, so it is set even if the dialog is closed without changes.
                    store.playListSystemShouldRefresh(true);
                    break;

                case R.id.popup_song_addtoplaylist:
                    showAddToPlaylistDialog(activity, audioItem.getSongId(), blackTheme);
                    store.playListShouldRefresh(true);
                    break;

                case R.id.popup_song_add_playing_queue:
                    // Queuing broadcasts N_ACTION_ADD_QUEUE with only the song id, then confirms
                    // at once with a toast, whether or not anything received the broadcast.
                    intent.setAction("N_ACTION_ADD_QUEUE");
                    intent.putExtra("songId", audioItem.getSongId());
                    context.sendBroadcast(intent);
                    Toast.makeText(context,
                            R.string.added_to_play_queue, Toast.LENGTH_SHORT).show();
                    break;

                case R.id.popup_song_details:
                    try {
                        // showFolderSongDetails catches every exception itself, so this
                        // IllegalArgumentException handler only runs if one escapes before that
                        // method's own try block.
                        showFolderSongDetails(audioItem);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    break;


                case R.id.popup_song_share:
                    // Opens a bottom sheet built from the share menu resource. FolderShareCallback
                    // gets this helper and the item, so it can choose between text and file
                    // sharing.
                    new BottomSheet.Builder(activity).title(R.string.share_as)
                            .sheet(R.menu.share_bottom_sheet)
                            .listener(new FolderShareCallback(this, audioItem)).show();
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-------------------------------------------Switch Music list Song Menu ------------------------------------------------------//
    public void handleMusicListMenu(MenuItem item, ArrayList<Music> audioItem, Intent intent, int position, Activity activity, boolean blackTheme) {
        // Handles the song menu in a plain music list. The tapped song is audioItem.get(position),
        // and an index out of range throws and is caught by the outer handler. The cases match the
        // folder menu, plus an "add next" action.
        try {
            switch (item.getItemId()) {

                case R.id.popup_song_add_playing_queue:
                    intent.setAction("N_ACTION_ADD_QUEUE");
                    intent.putExtra("songId", audioItem.get(position).getId());
                    context.sendBroadcast(intent);
                    Toast.makeText(context,
                            R.string.added_to_play_queue, Toast.LENGTH_SHORT).show();
                    break;

                case R.id.popup_add_next_song:
                    intent.setAction("N_ACTION_ADD_NEXT_SONG");
                    // The whole Music object goes into the extra, which compiles only because
                    // Music is Parcelable or Serializable. The album menu builds a Music as well,
                    // so receivers of N_ACTION_ADD_NEXT_SONG always get this one type.
                    intent.putExtra("music_item", audioItem.get(position));
                    context.sendBroadcast(intent);
                    break;

                case R.id.popup_song_open_album:
                    intent.setClass(context, AlbumActivity.class);
                    intent.putExtra("albumId", audioItem.get(position).getAlbumId());
                    intent.putExtra("albumName", audioItem.get(position).getAlbum());
                    // Unlike the folder menu, no foreground flag is set before opening the album
                    // screen.
                    activity.startActivityForResult(intent, 980);
                    break;

                case R.id.popup_song_open_artist:
                    intent.setClass(context, ArtistActivity.class);
                    intent.putExtra("name", audioItem.get(position).getArtist());
                    intent.putExtra("id", MediaQuery.findArtistId(context, audioItem.get(position).getArtist()));
                    activity.startActivityForResult(intent, 970);
                    break;

                case R.id.popup_song_play:
                    intent.setAction("N_ACTION_PLAY_SINGLE");
                    intent.putExtra("songId", audioItem.get(position).getId());
                    context.sendBroadcast(intent);
                    break;

                case R.id.popup_song_set_as_ringtone:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.System.canWrite(context)) {
                            MusicUtils.setAsRingtone(context, (int) audioItem.get(position).getId());
                            Toast.makeText(context, R.string.success, Toast.LENGTH_SHORT).show();
                        } else {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                            builder.title(R.string.ringtone_permission_title);
                            builder.content(R.string.ringtone_permission_content);
                            builder.positiveText(R.string.ok);
                            builder.negativeText(R.string.cancel);
                            builder.onPositive(new MusicRingtoneCallback(this, intent));
                            builder.onNegative(new DismissCallback(this));
                            builder.show();
                        }
                    } else {
                        MusicUtils.setAsRingtone(context, (int) audioItem.get(position).getId());
                    }
                    break;

                case R.id.popup_song_addtoplaylist_sys:
                    showSystemPlaylistDialogForSong(activity, audioItem.get(position).getId(), blackTheme);
                    store.playListSystemShouldRefresh(true);
                    break;

                case R.id.popup_song_addtoplaylist:
                    showAddToPlaylistDialog(activity, audioItem.get(position).getId(), blackTheme);
                    store.playListShouldRefresh(true);
                    break;

                case R.id.popup_song_details:
                    try {
                        showMusicSongDetails(audioItem, position);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.popup_song_share:
                    new BottomSheet.Builder(activity).title(R.string.share_as)
                            .sheet(R.menu.share_bottom_sheet)
                            .listener(new MusicShareCallback(this, audioItem, position)).show();
                    break;
                default:
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an HTML details dialog for one folder song. MediaExtractor reads the first track's
     * format, and each field falls back to a fixed value when missing. If the extractor throws or
     * returns null, the outer catch prints the error and no dialog is shown.
     */
    public void showFolderSongDetails(MusicFolder audioItem) {
        try {
            MediaExtractor extractor = new MediaExtractor();

            try {
                // A failure to open the file is only printed, and control continues to
                // getTrackFormat below.
                extractor.setDataSource(audioItem.getPath().toString());
            } catch (IOException IE) {
                IE.printStackTrace();
            }

            MediaFormat format;
            try {
                // Only track 0 is read. The finally block releases the extractor whether or not
                // reading the format throws. If the data source never opened, getTrackFormat
                // throws, the exception reaches the outer catch, and no dialog appears.
                format = extractor.getTrackFormat(0);
            } finally {
                extractor.release();
            }
            // Each key is read on its own inside its own try block, so a format without a bit rate
            // still shows its real sample rate and MIME type. When a key is missing, getInteger
            // throws and the initial value stays.
            int bitrate = 256;
            try {
                bitrate = format.getInteger(MediaFormat.KEY_BIT_RATE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            int sampleRate = 44100;
            try {
                sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String mime = "audio/mpeg";
            try {
                // getString returns null rather than throwing when the key is absent, in which
                // case mime becomes null and "null" is appended to the details.
                mime = format.getString(MediaFormat.KEY_MIME);
            } catch (Exception e) {
                e.printStackTrace();
            }

            File myFile = new File(audioItem.getPath().toString());
            // The file length in bytes is reduced to whole KiB here, and the MB figure is derived
            // from that KiB value further down.
            long fileSize = myFile.length() / 1024;


            // Each row is a bold grey label followed by a value and a line break. Names, album,
            // artist and paths go through htmlEncode, so characters such as < or & in tags show as
            // text instead of breaking the markup.
            String details = "<b><font color=\"#7e929b\">" + getHtmlString(R.string.song_name) + "&nbsp;</font></b>";
            details += TextUtils.htmlEncode(String.valueOf(audioItem.getName()));
            details += "<br />";

            details += "<b><font color=\"#7e929b\">" + getHtmlString(R.string.album_name) + "&nbsp;</font></b>";
            details += TextUtils.htmlEncode(String.valueOf(audioItem.getAlbumName()));
            details += "<br />";

            details += "<b><font color=\"#7e929b\">" + getHtmlString(R.string.artist_name) + "&nbsp;</font></b>";
            details += TextUtils.htmlEncode(String.valueOf(audioItem.getArtist()));
            details += "<br />";

            details += "<b><font color=\"#7e929b\">" + getHtmlString(R.string.file_path) + "&nbsp;</font></b>";
            details += TextUtils.htmlEncode(String.valueOf(audioItem.getPath()));
            details += "<br />";

            details += "<b><font color=\"#7e929b\">" + getHtmlString(R.string.file_name) + "&nbsp;</font></b>";
            details += TextUtils.htmlEncode(myFile.getName());
            details += "<br />";

            details += "<b><font color=\"#7e929b\">" + getHtmlString(R.string.format) + "&nbsp;</font></b>";
            details += mime;
            details += "<br />";

            details += "<b><font color=\"#7e929b\">" + getHtmlString(R.string.file_size) + "&nbsp;</font></b>";
            // KiB divided by 1024 gives MB with two decimals. For example, 3,145,728 bytes gives
            // 3072 KiB and shows "3.00 MB". String.format uses the default locale, so the decimal
            // separator may be a comma.
            details += String.format("%.2f", fileSize / 1024f);
            details += " MB";
            details += "<br />";

            details += "<b><font color=\"#7e929b\">" + getHtmlString(R.string.bitrate) + "&nbsp;</font></b>";
            // Integer division turns bits per second into kb/s, so 320000 shows as 320 and any
            // remainder below 1000 is dropped.
            details += String.valueOf(bitrate / 1000);
            details += " kb/s";
            details += "<br />";

            details += "<b><font color=\"#7e929b\">" + getHtmlString(R.string.samplingrate) + "&nbsp;</font></b>";
            details += sampleRate;
            details += " Hz";

            // The dialog is built on the helper's Context, not on an Activity. Its only button,
            // OK, dismisses through DismissCallback.
            MaterialDialog.Builder d = new MaterialDialog.Builder(
                    context);
            d.title(R.string.details);
            d.content(Html.fromHtml(details));
            d.positiveText(R.string.ok);
            d.onPositive(new DismissCallback(this));
            d.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as showFolderSongDetails for an album track at the given position. The title
     * comes from getTitle and the album from getAlbum instead of the folder item's fields.
     */
    public void showAlbumSongDetails(ArrayList<MusicForAlbum> audioItem, int position) {
        try {
            MediaExtractor extractor = new MediaExtractor();

            try {
                extractor.setDataSource(audioItem.get(position).getPath().toString());
            } catch (IOException IE) {

                IE.printStackTrace();
            }

            MediaFormat format;
            try {
                format = extractor.getTrackFormat(0);
            } finally {
                extractor.release();
            }
            int bitrate = 256;
            try {
                bitrate = format.getInteger(MediaFormat.KEY_BIT_RATE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            int sampleRate = 44100;
            try {
                sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String mime = "audio/mpeg";
            try {
                mime = format.getString(MediaFormat.KEY_MIME);
            } catch (Exception e) {
                e.printStackTrace();
            }

            File myFile = new File(audioItem.get(position).getPath().toString());
            long fileSize = myFile.length() / 1024;


            String details = "<b><font color=\"#7e929b\">" + getHtmlString(R.string.song_name) + "&nbsp;</font></b>";
            details += TextUtils.htmlEncode(String.valueOf(audioItem.get(position).getTitle()));
            details += "<br />";

            details += "<b><font color=\"#7e929b\">" + getHtmlString(R.string.album_name) + "&nbsp;</font></b>";
            details += TextUtils.htmlEncode(String.valueOf(audioItem.get(position).getAlbum()));
            details += "<br />";

            details += "<b><font color=\"#7e929b\">" + getHtmlString(R.string.artist_name) + "&nbsp;</font></b>";
            details += TextUtils.htmlEncode(String.valueOf(audioItem.get(position).getArtist()));
            details += "<br />";

            details += "<b><font color=\"#7e929b\">" + getHtmlString(R.string.file_path) + "&nbsp;</font></b>";
            details += TextUtils.htmlEncode(String.valueOf(audioItem.get(position).getPath()));
            details += "<br />";

            details += "<b><font color=\"#7e929b\">" + getHtmlString(R.string.file_name) + "&nbsp;</font></b>";
            details += TextUtils.htmlEncode(myFile.getName());
            details += "<br />";

            details += "<b><font color=\"#7e929b\">" + getHtmlString(R.string.format) + "&nbsp;</font></b>";
            details += mime;
            details += "<br />";

            details += "<b><font color=\"#7e929b\">" + getHtmlString(R.string.file_size) + "&nbsp;</font></b>";
            details += String.format("%.2f", fileSize / 1024f);
            details += " MB";
            details += "<br />";

            details += "<b><font color=\"#7e929b\">" + getHtmlString(R.string.bitrate) + "&nbsp;</font></b>";
            details += String.valueOf(bitrate / 1000);
            details += " kb/s";
            details += "<br />";

            details += "<b><font color=\"#7e929b\">" + getHtmlString(R.string.samplingrate) + "&nbsp;</font></b>";
            details += sampleRate;
            details += " Hz";

            MaterialDialog.Builder d = new MaterialDialog.Builder(
                    context);
            d.title(R.string.details);
            d.content(Html.fromHtml(details));
            d.positiveText(R.string.ok);
            d.onPositive(new DismissCallback(this));
            d.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as showAlbumSongDetails for a Music item at the given position. An out-of-range
     * position throws inside the outer try, so it is printed and no dialog is shown.
     */
    public void showMusicSongDetails(ArrayList<Music> audioItem, int position) {
        try {
            MediaExtractor extractor = new MediaExtractor();

            try {
                extractor.setDataSource(audioItem.get(position).getPath().toString());
            } catch (IOException IE) {
                IE.printStackTrace();
            }

            MediaFormat format;
            try {
                format = extractor.getTrackFormat(0);
            } finally {
                extractor.release();
            }
            int bitrate = 256;
            try {
                bitrate = format.getInteger(MediaFormat.KEY_BIT_RATE);
            } catch (Exception e) {
                e.printStackTrace();

            }

            int sampleRate = 44100;
            try {
                sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String mime = "audio/mpeg";
            try {
                mime = format.getString(MediaFormat.KEY_MIME);
            } catch (Exception e) {
                e.printStackTrace();
            }

            File myFile = new File(audioItem.get(position).getPath().toString());
            long fileSize = myFile.length() / 1024;


            String details = "<b><font color=\"#7e929b\">" + getHtmlString(R.string.song_name) + "&nbsp;</font></b>";
            details += TextUtils.htmlEncode(String.valueOf(audioItem.get(position).getTitle()));
            details += "<br />";

            details += "<b><font color=\"#7e929b\">" + getHtmlString(R.string.album_name) + "&nbsp;</font></b>";
            details += TextUtils.htmlEncode(String.valueOf(audioItem.get(position).getAlbum()));
            details += "<br />";

            details += "<b><font color=\"#7e929b\">" + getHtmlString(R.string.artist_name) + "&nbsp;</font></b>";
            details += TextUtils.htmlEncode(String.valueOf(audioItem.get(position).getArtist()));
            details += "<br />";

            details += "<b><font color=\"#7e929b\">" + getHtmlString(R.string.file_path) + "&nbsp;</font></b>";
            details += TextUtils.htmlEncode(String.valueOf(audioItem.get(position).getPath()));
            details += "<br />";

            details += "<b><font color=\"#7e929b\">" + getHtmlString(R.string.file_name) + "&nbsp;</font></b>";
            details += TextUtils.htmlEncode(myFile.getName());
            details += "<br />";

            details += "<b><font color=\"#7e929b\">" + getHtmlString(R.string.format) + "&nbsp;</font></b>";
            details += mime;
            details += "<br />";

            details += "<b><font color=\"#7e929b\">" + getHtmlString(R.string.file_size) + "&nbsp;</font></b>";
            details += String.format("%.2f", fileSize / 1024f);
            details += " MB";
            details += "<br />";

            details += "<b><font color=\"#7e929b\">" + getHtmlString(R.string.bitrate) + "&nbsp;</font></b>";
            details += String.valueOf(bitrate / 1000);
            details += " kb/s";
            details += "<br />";

            details += "<b><font color=\"#7e929b\">" + getHtmlString(R.string.samplingrate) + "&nbsp;</font></b>";
            details += sampleRate;
            details += " Hz";

            MaterialDialog.Builder d = new MaterialDialog.Builder(
                    context);
            d.title(R.string.details);
            d.content(Html.fromHtml(details));
            d.positiveText(R.string.ok);
            d.onPositive(new DismissCallback(this));
            d.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The shared text is built by joining currently_listening_to, the title, by and the artist
     * with nothing added between them, so any spacing must come from the string resources. The
     * system chooser lets the user pick the target app.
     */
    public void shareNowPlayingFolder(MusicFolder item) {
        try {
            String textBuilder = context.getString(R.string.currently_listening_to) +
                    item.getTitle() +
                    context.getString(R.string.by) +
                    item.getArtist();

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, textBuilder);

            context.startActivity(Intent.createChooser(share, context.getString(R.string.share_using)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void shareFolderSongFile(MusicFolder item) {
        try {

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("audio/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + item.getPath().toString()));
            context.startActivity(Intent.createChooser(share, context.getString(R.string.share_song_file)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same text as the other now-playing shares, but it is also set as EXTRA_SUBJECT for targets
     * that show a subject line, such as mail apps.
     */
    public void shareNowPlayingWithSubject(ArrayList<Music> item, int position) {
        try {
            String textBuilder = context.getString(R.string.currently_listening_to) +
                    item.get(position).getTitle() +
                    context.getString(R.string.by) +
                    item.get(position).getArtist();

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, textBuilder);
            share.putExtra(Intent.EXTRA_SUBJECT, textBuilder);

            context.startActivity(Intent.createChooser(share, context.getString(R.string.share_using)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Album-list form of the now-playing text share. It sets no subject, unlike
     * shareNowPlayingWithSubject.
     */
    public void shareNowPlayingAlbum(ArrayList<MusicForAlbum> item, int position) {
        try {
            String textBuilder = context.getString(R.string.currently_listening_to) +
                    item.get(position).getTitle() +
                    context.getString(R.string.by) +
                    item.get(position).getArtist();

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, textBuilder);

            context.startActivity(Intent.createChooser(share, context.getString(R.string.share_using)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * File share for a Music item at the given position. An out-of-range position is caught and
     * printed, and nothing is shared.
     */
    public void shareMusicFile(ArrayList<Music> item, int position) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("audio/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + item.get(position).getPath().toString()));
            context.startActivity(Intent.createChooser(share, context.getString(R.string.share_song_file)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * File share for an album track, built the same way as shareMusicFile.
     */
    public void shareAlbumFile(ArrayList<MusicForAlbum> item, int position) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("audio/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + item.get(position).getPath().toString()));
            context.startActivity(Intent.createChooser(share, context.getString(R.string.share_song_file)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // -------------------------------------------Switch Album Song Menu ------------------------------------------------------//
    public void handleAlbumSongMenu(MenuItem item, ArrayList<MusicForAlbum> audioItem, Intent intent, int position, Activity activity, boolean blackTheme) {
        // Handles the song menu for album tracks. The cases match handleMusicListMenu, except that
        // "add next" first converts the MusicForAlbum item into a Music. The caller's Intent is
        // changed in place here too.
        try {
            switch (item.getItemId()) {

                case R.id.popup_song_open_album:
                    intent.setClass(context, AlbumActivity.class);
                    intent.putExtra("albumId", audioItem.get(position).getAlbumId());
                    intent.putExtra("albumName", audioItem.get(position).getAlbum());

                    activity.startActivityForResult(intent, 980);
                    break;

                case R.id.popup_song_open_artist:
                    intent.setClass(context, ArtistActivity.class);
                    intent.putExtra("name", audioItem.get(position).getArtist());
                    intent.putExtra("id", MediaQuery.findArtistId(context, audioItem.get(position).getArtist()));
                    activity.startActivityForResult(intent, 970);
                    break;

                case R.id.popup_song_play:
                    intent.setAction("N_ACTION_PLAY_SINGLE");
                    intent.putExtra("songId", audioItem.get(position).getId());
                    context.sendBroadcast(intent);
                    break;

                case R.id.popup_song_set_as_ringtone:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.System.canWrite(context)) {
                            MusicUtils.setAsRingtone(context, (int) audioItem.get(position).getId());
                            Toast.makeText(context, R.string.success, Toast.LENGTH_SHORT).show();
                        } else {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                            builder.title(R.string.ringtone_permission_title);
                            builder.content(R.string.ringtone_permission_content);
                            builder.positiveText(R.string.ok);
                            builder.negativeText(R.string.cancel);
                            builder.onPositive(new MusicRingtoneCallback(this, intent));
                            builder.onNegative(new DismissCallback(this));
                            builder.show();
                        }
                    } else {
                        MusicUtils.setAsRingtone(context, (int) audioItem.get(position).getId());
                    }
                    break;

                case R.id.popup_song_addtoplaylist_sys:
                    showSystemPlaylistDialogForSong(activity, audioItem.get(position).getId(), blackTheme);
                    store.playListSystemShouldRefresh(true);
                    break;

                case R.id.popup_song_addtoplaylist:
                    showAddToPlaylistDialog(activity, audioItem.get(position).getId(), blackTheme);
                    store.playListShouldRefresh(true);
                    break;

                case R.id.popup_add_next_song:
                    // A Music is rebuilt from the album item's id, title, artist, album id, album,
                    // date added, duration and path, so the N_ACTION_ADD_NEXT_SONG receiver gets
                    // the same type the music list sends.
                    Music myAudioItem = new Music(audioItem.get(position).getId(),
                            audioItem.get(position).getTitle(), audioItem.get(position).getArtist(),
                            audioItem.get(position).getAlbumId(),
                            audioItem.get(position).getAlbum(), audioItem.get(position).getDateAdded(),
                            audioItem.get(position).getDuration(), audioItem.get(position).getPath()
                    );

                    intent.setAction("N_ACTION_ADD_NEXT_SONG");
                    intent.putExtra("music_item", myAudioItem);
                    context.sendBroadcast(intent);
                    break;

                case R.id.popup_song_add_playing_queue:
                    intent.setAction("N_ACTION_ADD_QUEUE");
                    intent.putExtra("songId", audioItem.get(position).getId());
                    context.sendBroadcast(intent);
                    Toast.makeText(context,
                            R.string.added_to_play_queue, Toast.LENGTH_SHORT).show();
                    break;

                case R.id.popup_song_details:
                    try {
                        showAlbumSongDetails(audioItem, position);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    break;


                // AlbumShareCallback receives the list and position, not a single item, so the
                // choice made in the sheet is resolved against the same entry the menu was opened
                // on.
                case R.id.popup_song_share:
                    new BottomSheet.Builder(activity).title(R.string.share_as)
                            .sheet(R.menu.share_bottom_sheet)
                            .listener(new AlbumShareCallback(this, audioItem, position)).show();
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
