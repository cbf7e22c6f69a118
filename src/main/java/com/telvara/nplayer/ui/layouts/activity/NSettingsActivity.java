/*
 * Hosts the settings screen: it themes itself from the stored app theme, tints the navigation bar,
 * wraps the locale and places a preference fragment that wires each preference to its handler.
 * While started it binds PlayerService. Its instance, the preferences object and the hide-duration
 * slider sit in static fields that the fragment and other classes read, and onDestroy clears them.
 * onCreate must run before the fragment or onFolderSelection touch appPreferences, and back press
 * compares the slider with the value read at open to decide whether the song list needs a rebuild.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;

import app.player.AppPreferences;
import app.player.PlaybackDatabase;

import com.afollestad.materialdialogs.folderselector.FolderChooserDialog;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.app.LocaleContextWrapper;
import com.telvara.nplayer.service.PlayerService;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeBackPage;
import com.pavelsikun.seekbarpreference.SeekBarPreferenceCompat;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

/**
 * Receives folder picks from FolderChooserDialog through the FolderCallback methods below.
 */
public class NSettingsActivity extends AppCompatActivity implements FolderChooserDialog.FolderCallback {
    /**
     * Set in onCreate and reset to null in onDestroy, so it is non-null only while a settings
     * screen exists.
     */
    public static NSettingsActivity instance;
    /**
     * Replaced with a fresh AppPreferences on each onCreate; read by the fragment,
     * onFolderSelection and onBackPressed.
     */
    static AppPreferences appPreferences;
    /**
     * Package-visible and not assigned in this class, so getPlayerService returns whatever another
     * class stored there, or null.
     */
    static PlayerService playerService;
    /**
     * Set when the fragment builds its preferences and cleared in onDestroy; onBackPressed checks
     * it for null before reading.
     */
    static SeekBarPreferenceCompat hideDurationPref;
    /**
     * Static and shared across screens: onDestroy calls clear, which disposes what it holds but
     * leaves the container able to take new subscriptions, unlike dispose.
     */
    static CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds bindService's result so onStop unbinds only a connection that was actually made.
     */
    boolean serviceBound = false;
    /**
     * The stored hide duration in seconds when this screen opened; the slider stores its value at
     * once, so back compares against this.
     */
    private int openedHideDuration;
    /**
     * One connection object per activity, passed to both bindService and unbindService so the two
     * calls match.
     */
    private ServiceConnection serviceConnection = new NSettingsServiceConnection(this);

    public static PlayerService getPlayerService() {
        return playerService;
    }

    /**
     * Maps the stored theme code to a preference style; "0" and any unknown code give Dark, e.g.
     * "4" gives Pink. A null code throws from the string switch.
     */
    private int resolveThemeStyle(String theme) {
        int result = R.style.PreferencesTheme_Dark;
        switch (theme) {
            case "0":
                break;
            case "1":
                result = R.style.PreferencesTheme_Light;
                break;
            case "2":
                result = R.style.PreferencesTheme_Grey;
                break;
            case "3":
                result = R.style.PreferencesTheme_Orange;
                break;
            case "4":
                result = R.style.PreferencesTheme_Pink;
                break;
            case "5":
                result = R.style.PreferencesTheme_Yellow;
                break;
            case "6":
                result = R.style.PreferencesTheme_DBlue;
                break;
            case "7":
                result = R.style.PreferencesTheme_SBlue;
                break;
        }
        return result;
    }

    /**
     * Dismissal needs no action; the stored folder stays as it was.
     */
    @Override
    public void onFolderChooserDismissed(FolderChooserDialog dialog) {
    }

    @Override
    public void onFolderSelection(FolderChooserDialog dialog, File folder) {
        // appPreferences is assigned in onCreate, so this relies on that having run.
        appPreferences.selectedMusicFolder(folder.getAbsolutePath());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's language before the activity uses it, so resources
        // resolve in that locale.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, AppController.getLanguage()));
    }

    @Override
    public void onBackPressed() {
        int duration = openedHideDuration;
        // Stays 0 when the slider is missing or reading it throws, so any nonzero opened duration
        // then counts as changed.
        int currentDuration = 0;

        try {
            if (hideDurationPref != null) {
                currentDuration = hideDurationPref.getCurrentValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A changed hide duration requires the song list to be rebuilt
        int currentDurationValue = currentDuration;
        // Example: opened at 5 s and left at 8 s, 8 != 5 sets the refresh flag; left at 5, the
        // flag is not touched, as it is never set false here.
        if (currentDurationValue != duration)
            appPreferences.songListShouldRefresh(true);

        super.onBackPressed();
        // Called after super so the fade replaces the default exit animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the views and theme attributes below resolve
        // against it.
        setTheme(resolveThemeStyle(AppController.getAppTheme()));

        try {
            // setNavigationBarColor exists only from Lollipop on; the colour comes from the theme
            // just set, and any failure is logged and leaves the default bar colour.
            if (AppController.getNavbarBkg() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                TypedValue typedValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.colorPrimaryDarkN, typedValue, true);
                int color = typedValue.data;
                getWindow().setNavigationBarColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);

        appPreferences = new AppPreferences(AppController.getInstance());
        instance = this;
        // Divided by 1000 to seconds to match the slider: 5000 becomes 5, and 5999 also gives 5
        // because integer division truncates.
        openedHideDuration = AppController.loadHideDuration() / 1000;

        // Swipe-back is set up but disabled, so the edge percent and listener take effect only if
        // something enables it later.
        SwipeBackHelper.onCreate(this);
        SwipeBackPage swipeBackPage = SwipeBackHelper.getCurrentPage(this);
        swipeBackPage.setSwipeBackEnable(false);
        swipeBackPage.setSwipeEdgePercent(0.2f);
        swipeBackPage.addListener(new NSettingsSwipeBackListener(this));

        setContentView(R.layout.activity_nsettings);

        // Without this toolbar the screen still loads, just with no up button.
        Toolbar toolbar = findViewById(R.id.toolbar_bsettings);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new NSettingsBackClickListener(this));
        }

        // replace rather than add, so content_frame holds a single preference fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new BPreferenceFragment()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dropping the static references keeps the finished activity and its slider from being
        // held past destruction.
        SwipeBackHelper.onDestroy(this);
        instance = null;
        hideDurationPref = null;
        disposables.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes directly with the same fade as back, skipping onBackPressed and
        // its refresh check.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Pairs with the SwipeBackHelper calls in onCreate and onDestroy.
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The intent is built from the application context, but bindService is called on the
        // activity, so the binding belongs to this activity and is undone in onStop.
        Intent playerIntent = new Intent(AppController.appContext, PlayerService.class);
        serviceBound = bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    /**
     * Preference UI for the settings screen; it reads the outer activity's static appPreferences
     * and hideDurationPref, so the activity's onCreate must have run first.
     */
    public static class BPreferenceFragment extends PreferenceFragmentCompat {
        /**
         * Static so showFilePicker can hand it to the chooser builder; reassigned on each
         * onCreatePreferences.
         */
        private static FragmentManager fragmentManager;

        /**
         * Runs the preset reset on the given fragment and always returns true.
         */
        public static Boolean loadPresetsOnce(BPreferenceFragment instance) {
            instance.populateEqualizerPresets();
            return true;
        }

        // Replaces all stored equalizer presets with the built-in defaults
        private void populateEqualizerPresets() {
            // Existing rows are deleted first so the 17 saves below leave exactly these presets,
            // with no copies from an earlier run.
            PlaybackDatabase playbackDatabase = PlaybackDatabase.getInstance(getContext());
            playbackDatabase.deleteAllEqualizerPresets();
            // Each preset gets a localized name from string resources, ten ints and four trailing
            // values; only metal and dance pass nonzero trailing values.
            playbackDatabase.savePreset(AppController.getInstance().getString(R.string.custom), 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, (short) 0, (short) 0, 0, (short) 0);
            playbackDatabase.savePreset(AppController.getInstance().getString(R.string.flat), 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, (short) 0, (short) 0, 0, (short) 0);
            playbackDatabase.savePreset(AppController.getInstance().getString(R.string.bass_only), 30, 28, 26, 9, 6, 7, 21, 18, 13, 17, (short) 0, (short) 0, 0, (short) 0);
            playbackDatabase.savePreset(AppController.getInstance().getString(R.string.treble_only), 5, 7, 8, 27, 28, 30, 7, 23, 25, 27, (short) 0, (short) 0, 0, (short) 0);
            playbackDatabase.savePreset(AppController.getInstance().getString(R.string.rock), 16, 18, 16, 17, 19, 20, 22, 16, 18, 19, (short) 0, (short) 0, 0, (short) 0);
            playbackDatabase.savePreset(AppController.getInstance().getString(R.string.grunge), 13, 16, 18, 19, 20, 17, 13, 16, 16, 16, (short) 0, (short) 0, 0, (short) 0);
            playbackDatabase.savePreset(AppController.getInstance().getString(R.string.metal), 12, 16, 16, 16, 20, 24, 16, 15, 13, 19, (short) 300, (short) 500, 0, (short) 2);
            playbackDatabase.savePreset(AppController.getInstance().getString(R.string.dance), 14, 18, 20, 17, 16, 20, 23, 16, 9, 11, (short) 400, (short) 700, 0, (short) 3);
            playbackDatabase.savePreset(AppController.getInstance().getString(R.string.country), 13, 16, 18, 20, 17, 19, 20, 6, 9, 16, (short) 0, (short) 0, 0, (short) 0);
            playbackDatabase.savePreset(AppController.getInstance().getString(R.string.jazz), 16, 13, 18, 18, 21, 16, 20, 16, 8, 13, (short) 0, (short) 0, 0, (short) 0);
            playbackDatabase.savePreset(AppController.getInstance().getString(R.string.speech), 14, 16, 17, 14, 13, 15, 12, 8, 16, 16, (short) 0, (short) 0, 0, (short) 0);
            playbackDatabase.savePreset(AppController.getInstance().getString(R.string.classical), 16, 18, 18, 16, 16, 17, 14, 16, 12, 16, (short) 0, (short) 0, 0, (short) 0);
            playbackDatabase.savePreset(AppController.getInstance().getString(R.string.blues), 16, 18, 19, 20, 17, 18, 16, 11, 16, 12, (short) 0, (short) 0, 0, (short) 0);
            playbackDatabase.savePreset(AppController.getInstance().getString(R.string.opera), 16, 17, 19, 20, 16, 24, 18, 11, 16, 16, (short) 0, (short) 0, 0, (short) 0);
            playbackDatabase.savePreset(AppController.getInstance().getString(R.string.swing), 15, 16, 18, 20, 18, 17, 16, 11, 16, 12, (short) 0, (short) 0, 0, (short) 0);
            playbackDatabase.savePreset(AppController.getInstance().getString(R.string.acoustic), 17, 18, 16, 19, 17, 17, 14, 14, 16, 16, (short) 0, (short) 0, 0, (short) 0);
            playbackDatabase.savePreset(AppController.getInstance().getString(R.string.new_age), 16, 19, 15, 18, 16, 16, 18, 16, 11, 16, (short) 0, (short) 0, 0, (short) 0);
            // Written only after every save returns; if one throws, the flag stays unset.
            NSettingsActivity.appPreferences.eqPresetsSaved(true);
        }

        final void scheduleDelayedRefresh() {
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one; ActivityRestartTask runs about 50 ms later.
            new Handler().postDelayed(new ActivityRestartTask(this), 50);
        }

        @Override
        public void setDivider(Drawable divider) {
            // Ignores the supplied drawable and always sets a transparent one, so dividers never
            // show.
            super.setDivider(new ColorDrawable(Color.TRANSPARENT));
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.preference_material);
            fragmentManager = getFragmentManager();

            // Each key looked up below must exist in preference_material with the cast type,
            // because the results are used without null checks.
            PreferenceScreen selectMusicFolder = (PreferenceScreen) findPreference("pref_key_music_folder");
            selectMusicFolder.setOnPreferenceClickListener(new OverlayPrefClickListener(this));


            ListPreference textPresets = (ListPreference) findPreference("pref_key_theme");
            textPresets.setOnPreferenceChangeListener(new PreferenceChangeHandler(this));

            SwitchPreferenceCompat showDivider = (SwitchPreferenceCompat) findPreference("pref_key_show_divider");
            showDivider.setOnPreferenceClickListener(new PreferenceClickListener(this));

            SwitchPreferenceCompat musicFolderMode = (SwitchPreferenceCompat) findPreference("pref_key_dir_mode");
            musicFolderMode.setOnPreferenceClickListener(new DelayedPreferenceClickListener(this));

            SwitchPreferenceCompat nowPlayingTheme = (SwitchPreferenceCompat) findPreference("pref_key_now_playing_bkg");
            nowPlayingTheme.setOnPreferenceClickListener(new DelayedPreferenceClickListener2(this));

            SwitchPreferenceCompat widgetTheme = (SwitchPreferenceCompat) findPreference("pref_key_widget_use_dark");
            widgetTheme.setOnPreferenceClickListener(new ResetWidgetsPreferenceClickListener(this));

            // These three switches get handlers only from Lollipop on; on older versions they are
            // left unwired here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SwitchPreferenceCompat notiStyle = (SwitchPreferenceCompat) findPreference("pref_key_notifi_style_n");
                notiStyle.setOnPreferenceClickListener(new NotificationResetPreferenceClickListener(this));

                SwitchPreferenceCompat upNext = (SwitchPreferenceCompat) findPreference("pref_key_notifi_up_next");
                upNext.setOnPreferenceClickListener(new SettingsResetPreferenceClickListener(this));

                SwitchPreferenceCompat useNavbarBackground = (SwitchPreferenceCompat) findPreference("pref_key_navbar_bkg");
                useNavbarBackground.setOnPreferenceChangeListener(new PreferenceChangeRefreshListener(this));
            }

            SwitchPreferenceCompat notiTheme = (SwitchPreferenceCompat) findPreference("pref_key_notifi_use_dark");
            notiTheme.setOnPreferenceClickListener(new ResetNotificationPreferenceListener(this));

            SwitchPreferenceCompat advanceEngine = (SwitchPreferenceCompat) findPreference("pref_key_advance_engine");
            advanceEngine.setOnPreferenceClickListener(new ResetAudioPreferenceListener(this));

            try {
                // A failed lookup or cast is caught and logged, leaving hideDurationPref as it
                // was, which onBackPressed tolerates.
                hideDurationPref = (SeekBarPreferenceCompat) findPreference("pref_key_hide_dur");
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                ListPreference languagePref = (ListPreference) findPreference("pref_key_lang");
                String language = languagePref.getValue();
                // The summary shows the stored value itself, not a display label.
                languagePref.setSummary(language);
                languagePref.setOnPreferenceChangeListener(new LanguagePreferenceChangeListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void setDividerHeight(int dividerHeight) {
            // Any requested height is replaced by 0.
            super.setDividerHeight(0);
        }

        public void loadInBackground() {
            // SettingsLoadTask runs on the io scheduler, and its result is delivered on the main
            // thread to NSettingsDisposableObserver.
            io.reactivex.Single.fromCallable(new SettingsLoadTask(this)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new NSettingsDisposableObserver(this));
        }

        public void showFolderChooserDialog() {
            try {
                // "blank" marks that no folder has been chosen; otherwise the dialog opens at the
                // stored folder.
                if (!"blank".equals(appPreferences.selectedMusicFolder())) {
                    FolderChooserDialog.Builder builder = new FolderChooserDialog.Builder((NSettingsActivity) getActivity());
                    builder.chooseButton(R.string.select);
                    builder.allowNewFolder(true, 0);
                    builder.initialPath(appPreferences.selectedMusicFolder());
                    builder.show((NSettingsActivity) getActivity());
                } else {
                    FolderChooserDialog.Builder builder = new FolderChooserDialog.Builder((NSettingsActivity) getActivity());
                    builder.chooseButton(R.string.select);
                    builder.allowNewFolder(true, 0);
                    builder.show((NSettingsActivity) getActivity());
                }
            } catch (Exception e2) {
                // Any failure above retries once with a plain dialog that has no initial path; a
                // failure there is not caught.
                e2.printStackTrace();

                FolderChooserDialog.Builder builder = new FolderChooserDialog.Builder((NSettingsActivity) getActivity());
                builder.chooseButton(R.string.select);
                builder.allowNewFolder(true, 0);
                builder.show((NSettingsActivity) getActivity());
            }
        }

        public void showFilePicker() {
            try {
                storage.chooser.StorageChooser.Builder builder;
                storage.chooser.StorageChooser chooser;

                // Both branches build the same directory chooser with hidden folders shown, rename
                // and create allowed and delete off; only the known-folder branch sets an initial
                // path.
                if (!"blank".equals(appPreferences.selectedMusicFolder())) {
                    builder = new storage.chooser.StorageChooser.Builder();
                    builder.setAllowDelete(false);
                    builder.setAllowRename(true);
                    builder.setAllowCreate(true);
                    builder.setInitialPath(appPreferences.selectedMusicFolder());
                    builder.setActivity(getActivity());
                    builder.setFragmentManager(fragmentManager);
                    builder.setType("dir");
                    builder.setAllowHidden(true);
                    chooser = builder.build();
                } else {
                    builder = new storage.chooser.StorageChooser.Builder();
                    builder.setAllowDelete(false);
                    builder.setAllowRename(true);
                    builder.setAllowCreate(true);
                    builder.setActivity(getActivity());
                    builder.setFragmentManager(fragmentManager);
                    builder.setType("dir");
                    builder.setAllowHidden(true);
                    chooser = builder.build();
                }

                chooser.show();
                // Selections are handled by a ThemeSelectListener bound to this fragment.
                chooser.setOnSelectListener(new ThemeSelectListener(this));
            } catch (Exception e2) {
                e2.printStackTrace();
                // On any failure the FolderChooserDialog path is used instead.
                showFolderChooserDialog();
            }
        }
    }
}
