/*
 * Checks the settings screen: each test reaches a preference by key through pref(), changes it by
 * a click or through choose(), and asserts the stored value through AppPreferences or
 * AppController. It also checks the change's effect elsewhere: restarted screens, redrawn widgets
 * and notifications, a new player object, rewritten equalizer presets. setUp stores one song,
 * Alpha, and plays it alone, so the widget and notification checks have a current song to show.
 * open() builds and settles a fresh settings screen, and settle() follows each action so service
 * and broadcast work has run before any assert.
 */
package com.telvara.nplayer.ui.layouts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.player.AppPreferences;
import app.player.PlaybackDatabase;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.service.PlayerService;
import com.telvara.nplayer.stubs.TestMedia;
import com.telvara.nplayer.widgetproviders.RectWidgetProvider;

import org.jaudiotagger.tag.FieldKey;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import storage.chooser.fragment.ChooserDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private Application app;
    private PlayerService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestMedia.registerMediaStore();
        File dir = new File(app.getFilesDir(), "music");
        dir.mkdirs();
        // The single song the service plays; its title, Alpha, is what the widget test later
        // expects to see.
        long id = TestMedia.addSong(new File(dir, "a.mp3"), 60, FieldKey.TITLE, "Alpha", FieldKey.ARTIST, "Ann");
        service = TestMedia.startPlayerService();
        app.sendBroadcast(new Intent("N_ACTION_PLAY_SINGLE").putExtra("songId", id));
        TestMedia.settle();
    }

    private NSettingsActivity open() {
        NSettingsActivity activity = Robolectric.buildActivity(NSettingsActivity.class,
                new Intent(app, NSettingsActivity.class)).setup().get();
        TestMedia.settle();
        return activity;
    }

    private static Preference pref(NSettingsActivity activity, String key) {
        // The fragment in content_frame holds the preferences; findPreference gives null for an
        // unknown key, so a wrong key fails at the caller's next call.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return fragment.findPreference(key);
    }

    /** Picks an entry of a list preference as its dialog does. */
    private static void choose(ListPreference list, String value) {
        // Runs the preference's change listener first and stores the value only if the listener
        // accepts it, so side effects such as restarts happen just as with a real pick.
        if (list.callChangeListener(value)) {
            list.setValue(value);
        }
    }

    @Test
    public void drawerOpensSettingsWithItsPreferences() {
        NHomeActivity home = Robolectric.buildActivity(NHomeActivity.class).setup().get();
        TestMedia.settle();
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.navigation_settings, 0);
        TestMedia.settle();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(NSettingsActivity.class.getName(), started.getComponent().getClassName());
        NSettingsActivity activity = Robolectric.buildActivity(NSettingsActivity.class, started).setup().get();
        TestMedia.settle();
        assertEquals(app.getString(R.string.pref_title_music_folder), pref(activity, "pref_key_music_folder").getTitle());
        // serviceBound shows that the screen bound to the player service once started and settled.
        assertTrue(activity.serviceBound);
    }

    @Test
    public void everyThemeOpensSettingsAndTheQueue() {
        // Themes 0 to 7 are stored as strings, and each screen is built fresh after every change
        // so it reads the new theme when it is created.
        for (int theme = 0; theme < 8; theme++) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_key_theme", "" + theme).commit();
            for (Class<? extends Activity> screen : Arrays.asList(NSettingsActivity.class, PlayQueueActivity.class)) {
                Activity activity = Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
                // The two screens use different toolbar ids.
                View toolbar = activity.findViewById(screen == PlayQueueActivity.class ? R.id.toolbar : R.id.toolbar_bsettings);
                TypedValue primary = new TypedValue();
                activity.getTheme().resolveAttribute(R.attr.colorPrimaryN, primary, true);
                // The toolbar's background must equal colorPrimaryN resolved from that activity's
                // theme; the message names the screen and theme, e.g. "PlayQueueActivity3".
                assertEquals(screen.getSimpleName() + theme, primary.data, ((ColorDrawable) toolbar.getBackground()).getColor());
            }
        }
    }

    @Test
    public void musicFolderIsChosenInTheStorageChooser() {
        File music = new File(app.getFilesDir(), "music");
        // Starting from the files folder makes the chooser list its contents, including the music
        // folder created in setUp.
        new AppPreferences(app).selectedMusicFolder(app.getFilesDir().getAbsolutePath());
        NSettingsActivity activity = open();
        pref(activity, "pref_key_music_folder").performClick();
        TestMedia.settle();
        ChooserDialogFragment chooser = (ChooserDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("storagechooser_dialog");
        ListView folders = chooser.getView().findViewById(R.id.storage_list);
        for (int i = 0; i < folders.getCount(); i++) {
            // The list items are compared as File objects, and only the music folder gets clicked.
            if (music.equals(folders.getItemAtPosition(i))) {
                folders.performItemClick(null, i, i);
            }
        }
        // The select button stores the folder that was picked.
        chooser.getView().findViewById(R.id.storage_select).performClick();
        assertEquals(music.getAbsolutePath(), new AppPreferences(app).selectedMusicFolder());
    }

    @Test
    public void folderChooserDialogStoresTheFolder() {
        // Both storage permissions are granted before the dialog is shown.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NSettingsActivity activity = open();
        ((NSettingsActivity.BPreferenceFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame)).showFolderChooserDialog();
        TestMedia.settle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Confirming without moving keeps the dialog's starting folder, the external storage root,
        // and that is what gets stored.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TestMedia.settle();
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(),
                new AppPreferences(app).selectedMusicFolder());
    }

    @Test
    public void themeChangeStoresItAndRestartsHome() {
        NHomeActivity home = Robolectric.buildActivity(NHomeActivity.class).setup().get();
        NSettingsActivity activity = open();
        // Picking "3" goes through the listener, which stores the theme and restarts both screens.
        choose((ListPreference) pref(activity, "pref_key_theme"), "3");
        TestMedia.settle();
        assertEquals("3", AppController.getAppTheme());
        assertTrue(home.isFinishing());
        assertTrue(activity.isFinishing());
        // Started intents come back in start order: settings first, then home.
        assertEquals(NSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(NHomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lookSwitchesStoreAndRestartHome() {
        // Each switch is clicked once; the final asserts give the value each holds after that one
        // click.
        String[] keys = {"pref_key_show_divider", "pref_key_dir_mode", "pref_key_now_playing_bkg", "pref_key_navbar_bkg"};
        for (String key : keys) {
            // A fresh home screen is built each round because every change is expected to finish
            // it.
            NHomeActivity home = Robolectric.buildActivity(NHomeActivity.class).setup().get();
            NSettingsActivity activity = open();
            pref(activity, key).performClick();
            TestMedia.settle();
            assertTrue(key, home.isFinishing());
        }
        assertFalse(AppController.getShowDivider());
        assertTrue(AppController.getDirMode());
        assertFalse(AppController.getNowPlayingBkg());
        assertTrue(AppController.getNavbarBkg());
    }

    @Test
    public void widgetDarkResetsTheWidgets() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Registers one widget so a reset has something to redraw; afterwards its title must show
        // Alpha in white.
        int widget = shadowOf(widgets).createWidget(RectWidgetProvider.class, R.layout.rect_widget_layout);
        TestMedia.settle();
        NSettingsActivity activity = open();
        pref(activity, "pref_key_widget_use_dark").performClick();
        TestMedia.settle();
        TextView title = shadowOf(widgets).getViewFor(widget).findViewById(R.id.widget_song_title_text);
        assertEquals("Alpha", title.getText().toString());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
    }

    @Test
    public void notificationSwitchesResetTheNotification() {
        NSettingsActivity activity = open();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String[] keys = {"pref_key_notifi_use_dark", "pref_key_notifi_style_n", "pref_key_notifi_up_next"};
        int[] layouts = {R.layout.notification_layout, R.layout.notification_layout_n, R.layout.notification_layout_list_n};
        // Keys and layouts pair by index: after each switch, the first posted notification's
        // expanded view must use the matching layout.
        for (int i = 0; i < keys.length; i++) {
            pref(activity, keys[i]).performClick();
            TestMedia.settle();
            Notification shown = shadowOf(manager).getAllNotifications().get(0);
            assertEquals(keys[i], layouts[i], shown.bigContentView.getLayoutId());
        }
    }

    @Test
    public void advanceEngineResetsTheAudioEngine() {
        // Kept to compare identity after the switch: assertNotSame passes only if the handler now
        // holds a different player object.
        Object before = service.getPlayerHandler(app).getPlayer();
        NSettingsActivity activity = open();
        pref(activity, "pref_key_advance_engine").performClick();
        TestMedia.settle();
        assertTrue(AppController.getAdvanceEngine());
        assertNotSame(before, service.getPlayerHandler(app).getPlayer());
    }

    @Test
    public void languageRewritesTheEqualizerPresets() {
        // Clears the presets-saved flag and adds one user preset named "Mine". After the language
        // change the flag is set again and the table holds 17 rows, the first named by
        // R.string.custom.
        new AppPreferences(app).eqPresetsSaved(false);
        PlaybackDatabase presets = PlaybackDatabase.getInstance(app);
        presets.savePreset("Mine", 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, (short) 0, (short) 0, 0, (short) 0);
        NSettingsActivity activity = open();
        choose((ListPreference) pref(activity, "pref_key_lang"), "de");
        TestMedia.settle();
        assertEquals("de", AppController.getLanguage());
        Cursor rows = presets.getEqualizerPresets();
        assertEquals(17, rows.getCount());
        rows.moveToFirst();
        // The name is trimmed before comparing, so padding around the stored name does not matter.
        assertEquals(app.getString(R.string.custom), rows.getString(rows.getColumnIndex("preset_name")).trim());
        rows.close();
        assertTrue(new AppPreferences(app).eqPresetsSaved());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hideDurationSliderRefreshesTheSongListOnBack() {
        AppPreferences settings = new AppPreferences(app);
        settings.songListShouldRefresh(false);
        NSettingsActivity activity = open();
        pref(activity, "pref_key_hide_dur").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) find(dialog.getWindow().getDecorView())).setProgress(30);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestMedia.settle();
        // Going back with a changed hide duration is what sets the song-list refresh flag.
        activity.onBackPressed();
        assertEquals(30000, AppController.loadHideDuration());
        assertTrue(settings.songListShouldRefresh());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolbarBackWithTheSameHideDurationLeavesTheSongList() {
        AppPreferences settings = new AppPreferences(app);
        settings.songListShouldRefresh(false);
        NSettingsActivity activity = open();
        // With the duration untouched, the toolbar's back button leaves the refresh flag false.
        ViewGroup toolbar = activity.findViewById(R.id.toolbar_bsettings);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertFalse(settings.songListShouldRefresh());
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search in child order: returns the first SeekBar met, or null if the tree has
     * none.
     */
    private static View find(View view) {
        if (view instanceof SeekBar) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
