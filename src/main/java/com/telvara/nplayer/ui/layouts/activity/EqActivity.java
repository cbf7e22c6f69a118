/*
 * Runs the equalizer screen: a ten-band gain editor plus virtualizer, bass boost, loudness and
 * reverb controls, a gain chart, and named presets from a database cursor. onCreate builds the
 * views, attaches listener objects that are each given this activity, then loadSettings copies
 * stored values from AppPreferences into the gain fields, the widgets and the bandGains array that
 * setupChart hands to the chart. The package-visible fields and the static instance are the state
 * those listener objects share with this class. onStart binds to PlayerService; onStop writes the
 * widget values back through saveSettings and then unbinds. savePreset copies the stored values,
 * not the widgets, into a named preset row.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import base.chart.core.model.GainLineDataSet;
import base.chart.core.util.ChartTools;
import app.player.AppPreferences;
import app.player.PlaybackDatabase;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.app.LocaleContextWrapper;
import com.telvara.nplayer.service.PlayerService;
import com.telvara.nplayer.ui.widget.NSpinner;
import com.cocosw.bottomsheet.BottomSheet;
import com.db.chart.renderer.AxisRenderer;
import com.db.chart.view.LineChartView;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeBackPage;
import com.sdsmdg.harjot.crollerTest.Croller;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class EqActivity extends AppCompatActivity {

    /**
     * Set in onCreate after super.onCreate and cleared in onDestroy, so it is null before
     * creation, after destruction, or if onCreate throws before reaching the assignment.
     */
    public static EqActivity instance;
    /**
     * Built with this activity, but onCreate shown here attaches a different listener to the
     * virtualizer and bass boost knobs and attaches no listener to loudnessSeekBar.
     */
    SeekBar.OnSeekBarChangeListener loudnessListener = new EqLoudnessSeekListener(this);
    TextView label8_2kHz;
    VerticalSeekBar slider16_4kHz;
    TextView label16_4kHz;
    private Croller virtualizerCroller;
    private Croller bassBoostCroller;
    PlayerService playerService;
    /**
     * Slider progress for loudness; onCreate sets the slider maximum to 1000, so stored values are
     * expected in 0..1000.
     */
    int loudnessProgress;
    int virtualizerStrength;
    AppCompatSeekBar loudnessSeekBar;
    int bassBoostStrength;
    private NSpinner reverbSpinner;
    NSpinner presetSpinner;
    /**
     * Index into the seven-entry reverb list built in onCreate, where 0 is the "none" entry.
     */
    int reverbPosition;
    /**
     * Source of the preset cursor and target of savePreset.
     */
    PlaybackDatabase presetStore;
    SimpleCursorAdapter presetAdapter;
    private TextView resetButton;
    private Cursor presetCursor;
    ImageView savePresetButton;
    private ImageView deletePresetButton;
    /**
     * Each band level is a slider position in which 16 is flat (0 dB); the chart axis runs from 0
     * to 32, so 16 plots in the middle.
     */
    int gainLevel32Hz = 16;
    int gainLevel64Hz = 16;
    int gainLevel128Hz = 16;
    int gainLevel256Hz = 16;
    int gainLevel512Hz = 16;
    int gainLevel1kHz = 16;
    int gainLevel2kHz = 16;
    int gainLevel4_1kHz = 16;
    int gainLevel8_2kHz = 16;
    int gainLevel16_4kHz = 16;
    /**
     * Row of the preset spinner, which is also the cursor row; rows 0 and 1 cannot be deleted, see
     * updateDeleteButton.
     */
    int presetPosition = 0;
    /**
     * Overwritten with the cursor row count by loadPresets, so 16 only stands while no cursor has
     * loaded.
     */
    int presetCount = 16;
    View loudnessLayout;
    AppPreferences settings;
    protected Context appContext;
    LineChartView chartView;
    AppController appController;
    GainLineDataSet gainChartData;
    View emptyView;
    SwitchCompat enabledSwitch;
    VerticalSeekBar slider32Hz;
    TextView label32Hz;
    VerticalSeekBar slider64Hz;
    TextView label64Hz;
    VerticalSeekBar slider128Hz;
    TextView label128Hz;
    VerticalSeekBar slider256Hz;
    TextView label256Hz;
    VerticalSeekBar slider512Hz;
    TextView label512Hz;
    VerticalSeekBar slider1kHz;
    TextView label1kHz;
    VerticalSeekBar slider2kHz;
    TextView label2kHz;
    VerticalSeekBar slider4_1kHz;
    TextView label4_1kHz;
    VerticalSeekBar slider8_2kHz;
    /**
     * X-axis labels for the chart, in the same low-to-high band order used by bandGains.
     */
    private String[] bandLabels = new String[]{"32", "64", "128", "256", "512", "1k", "2k", "4.1k", "8.2k", "16.4k"};
    /**
     * Chart values, one per entry of bandLabels; updateBandGains fills it from the gain fields,
     * and setupChart passes this same array to the chart data set.
     */
    float[] bandGains = new float[10];
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds the result of bindService so onStop unbinds only after a successful bind; unbinding a
     * connection that is not bound throws IllegalArgumentException.
     */
    boolean serviceBound = false;
    private ServiceConnection serviceConnection = new EqServiceConnection(this);
    AdapterView.OnItemSelectedListener presetSelectedListener = new EqSpinnerSelectListener(this);
    /**
     * Each band slider has its own listener object, and every one of them receives this activity
     * so it can reach the fields above.
     */
    private SeekBar.OnSeekBarChangeListener slider32HzListener = new EqSeekBarChangeListener(this);
    private SeekBar.OnSeekBarChangeListener slider64HzListener = new Band64kSeekListener(this);
    private SeekBar.OnSeekBarChangeListener slider128HzListener = new Band128kSeekListener(this);
    private SeekBar.OnSeekBarChangeListener slider256HzListener = new Band256kSeekListener(this);
    private SeekBar.OnSeekBarChangeListener slider512HzListener = new Band512kSeekListener(this);
    private SeekBar.OnSeekBarChangeListener slider1kHzListener = new Band1mSeekListener(this);
    private SeekBar.OnSeekBarChangeListener slider2kHzListener = new Band2mSeekListener(this);
    private SeekBar.OnSeekBarChangeListener slider4_1kHzListener = new EqBandSliderListener7(this);
    private SeekBar.OnSeekBarChangeListener slider8_2kHzListener = new EqBandSliderListener8(this);
    private SeekBar.OnSeekBarChangeListener slider16_4kHzListener = new EqBandSliderListener9(this);
    private AdapterView.OnItemSelectedListener reverbSelectedListener = new ReverbPresetSelectListener(this);

    /**
     * No method of this class assigns playerService, so this returns null until the field is set
     * from outside the class.
     */
    public PlayerService getPlayerService() {
        return playerService;
    }

    /**
     * Wraps the base context before the activity uses it, so resources and strings resolve in the
     * language AppController reports rather than the system one.
     */
    @Override
    protected void attachBaseContext(Context base) {

        super.attachBaseContext(LocaleContextWrapper.wrap(base,
                AppController.getLanguage()));
    }

    /**
     * Maps the stored theme code to an equalizer style in two steps, string to number and then
     * number to style resource. For example "3" gives AppTheme_Eq_Main_Orange, while any unlisted
     * code such as "9" becomes -1 and falls back to the dark style.
     */
    private int themeForPreset(final String theme) {
        int selectedTheme;
        int themeResId;
        switch (theme) {
            case "0":
                selectedTheme = 0;
                break;
            case "1":
                selectedTheme = 1;
                break;
            case "2":
                selectedTheme = 2;
                break;
            case "3":
                selectedTheme = 3;
                break;
            case "4":
                selectedTheme = 4;
                break;
            case "5":
                selectedTheme = 5;
                break;
            case "6":
                selectedTheme = 6;
                break;
            case "7":
                selectedTheme = 7;
                break;
            default:
                selectedTheme = -1;
        }
        switch (selectedTheme) {
            case 0:
                themeResId = R.style.AppTheme_Eq_Main_Dark;
                break;
            case 1:
                themeResId = R.style.AppTheme_Eq_Main_Light;
                break;
            case 2:
                themeResId = R.style.AppTheme_Eq_Main_Grey;
                break;
            case 3:
                themeResId = R.style.AppTheme_Eq_Main_Orange;
                break;
            case 4:
                themeResId = R.style.AppTheme_Eq_Main_Pink;
                break;
            case 5:
                themeResId = R.style.AppTheme_Eq_Main_Yellow;
                break;
            case 6:
                themeResId = R.style.AppTheme_Eq_Main_DBlue;
                break;
            case 7:
                themeResId = R.style.AppTheme_Eq_Main_SBlue;
                break;
            default:
                themeResId = R.style.AppTheme_Eq_Main_Dark;
                break;
        }

        return themeResId;
    }

    /**
     * Copies the ten gain fields into bandGains in chart order; for example gainLevel1kHz = 20
     * puts 20.0 at index 5, which is four steps above the chart midpoint of 16. Call it after
     * changing the fields so the array matches them.
     */
    public void updateBandGains() {

        bandGains[0] = gainLevel32Hz;
        bandGains[1] = gainLevel64Hz;
        bandGains[2] = gainLevel128Hz;
        bandGains[3] = gainLevel256Hz;
        bandGains[4] = gainLevel512Hz;
        bandGains[5] = gainLevel1kHz;
        bandGains[6] = gainLevel2kHz;
        bandGains[7] = gainLevel4_1kHz;
        bandGains[8] = gainLevel8_2kHz;
        bandGains[9] = gainLevel16_4kHz;
    }

    /**
     * Reads the stored values from AppPreferences rather than the widgets, so the preset holds
     * what saveSettings last persisted, not unsaved slider moves. Virtualizer, bass boost and
     * reverb are narrowed to short; their ranges (0..1000 and 0..6) fit, while loudness is passed
     * as an int.
     */
    final void savePreset(final String preset) {
        int lvl32 = settings.eq32hzValue();
        int lvl64 = settings.eq64hzValue();
        int lvl128 = settings.eq128hzValue();
        int lvl256 = settings.eq256hzValue();
        int lvl512 = settings.eq512hzValue();
        int lvl1k = settings.eq1khzValue();
        int lvl2k = settings.eq2khzValue();
        int lvl4k = settings.eq4_1khzValue();
        int lvl8k = settings.eq8_2khzValue();
        int lvl16k = settings.eq16_4khzValue();
        int virtu = settings.eqVertValue();
        int bb = settings.eqBassBoostValue();
        int loudness = settings.eqLoudnessValue();
        int reverb = settings.eqReverbValue();
        presetStore.savePreset(preset, lvl32, lvl64, lvl128, lvl256, lvl512, lvl1k, lvl2k, lvl4k, lvl8k, lvl16k, (short) virtu, (short) bb, loudness, (short) reverb);
    }

    /**
     * Closes the preset cursor after the default back handling finishes the activity; onDestroy
     * checks isClosed, so the cursor is not closed twice.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Unlike onDestroy, this has no null check, so it relies on loadPresets having assigned
        // presetCursor.
        if (!presetCursor.isClosed()) {
            presetCursor.close();
        }


        // Called after the finish triggered by super.onBackPressed so that the fade animations
        // replace the default exit transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        try {
            // The theme must be set before super.onCreate and setContentView so that inflated
            // views and the theme attributes read just below use it.
            setTheme(themeForPreset(AppController.getAppTheme()));
            try {
                // The navigation bar colour is read from the colorPrimaryDarkN attribute of the
                // theme just set; the window call needs API 21, hence the version check. A failure
                // here is logged and creation continues.
                if (AppController.getNavbarBkg()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        TypedValue typedValue = new TypedValue();
                        getTheme().resolveAttribute(R.attr.colorPrimaryDarkN, typedValue, true);
                        int color = typedValue.data;
                        getWindow().setNavigationBarColor(color);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onCreate(savedInstanceState);
            // Published only after the framework's onCreate has run; code elsewhere can reach the
            // live screen through this static.
            instance = this;

            // Swipe-back is enabled for a swipe that starts within 10% of the screen edge;
            // SwipeBackHelper also needs the onPostCreate and onDestroy calls further down.
            SwipeBackHelper.onCreate(this);
            SwipeBackPage mSwipeBackPage = SwipeBackHelper.getCurrentPage(this);
            mSwipeBackPage.setSwipeBackEnable(true);
            mSwipeBackPage.setSwipeEdgePercent(0.1f);
            mSwipeBackPage.addListener(new EqSwipeBackListener(this));

            // Preferences are opened on the application instance, which outlives this activity.
            settings = new AppPreferences(AppController.getInstance());

            setContentView(R.layout.activity_eq);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            // The empty toolbar title and the disabled action-bar title leave the toolbar showing
            // only the up arrow and custom views; the arrow's click goes to EqBackClickListener
            // instead of the default up handling.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new EqBackClickListener(this));

            appContext = this.getApplicationContext();
            appController = (AppController) appContext.getApplicationContext();

            emptyView = findViewById(R.id.eq_empty_view);
            resetButton = (TextView) findViewById(R.id.btnReset);
            enabledSwitch = (SwitchCompat) findViewById(R.id.toolbarSwitch);
            savePresetButton = (ImageView) findViewById(R.id.toolbarSavePreset);
            deletePresetButton = (ImageView) findViewById(R.id.btnDelPreset);

            slider32Hz = (VerticalSeekBar) findViewById(R.id.equalizer32Hz);
            label32Hz = (TextView) findViewById(R.id.text32HzGain);
            slider64Hz = (VerticalSeekBar) findViewById(R.id.equalizer64Hz);
            label64Hz = (TextView) findViewById(R.id.text64HzGain);
            slider128Hz = (VerticalSeekBar) findViewById(R.id.equalizer128Hz);
            label128Hz = (TextView) findViewById(R.id.text128HzGain);
            slider256Hz = (VerticalSeekBar) findViewById(R.id.equalizer256Hz);
            label256Hz = (TextView) findViewById(R.id.text256HzGain);
            slider512Hz = (VerticalSeekBar) findViewById(R.id.equalizer512Hz);
            label512Hz = (TextView) findViewById(R.id.text512HzGain);
            slider1kHz = (VerticalSeekBar) findViewById(R.id.equalizer1kHz);
            label1kHz = (TextView) findViewById(R.id.text1kHzGain);
            slider2kHz = (VerticalSeekBar) findViewById(R.id.equalizer2kHz);
            label2kHz = (TextView) findViewById(R.id.text2kHzGain);
            slider4_1kHz = (VerticalSeekBar) findViewById(R.id.equalizer4_1kHz);
            label4_1kHz = (TextView) findViewById(R.id.text4_1kHzGain);
            slider8_2kHz = (VerticalSeekBar) findViewById(R.id.equalizer8_2kHz);
            label8_2kHz = (TextView) findViewById(R.id.text8_2kHzGain);
            slider16_4kHz = (VerticalSeekBar) findViewById(R.id.equalizer16_4kHz);
            label16_4kHz = (TextView) findViewById(R.id.text16_4kHzGain);
            loudnessLayout = findViewById(R.id.loudnessLayout);
            loudnessSeekBar = (AppCompatSeekBar) findViewById(R.id.asbLoudness);
            // The loudness row is always shown here, whatever its visibility in the layout.
            loudnessLayout.setVisibility(View.VISIBLE);
            virtualizerCroller = (Croller) findViewById(R.id.crollerVertualizer);
            bassBoostCroller = (Croller) findViewById(R.id.crollerBassBoost);
            reverbSpinner = (NSpinner) findViewById(R.id.spReverb);

            // The list order fixes the meaning of reverbPosition and of the value stored by
            // saveSettings: 0 none, 1 large hall, 2 large room, 3 medium hall, 4 medium room, 5
            // small room, 6 plate. The leading spaces only pad the text in the spinner.
            ArrayList<String> reverbEngines = new ArrayList<>();

            reverbEngines.add("   " + getString(R.string.none));
            reverbEngines.add("   " + getString(R.string.large_hall));
            reverbEngines.add("   " + getString(R.string.large_room));
            reverbEngines.add("   " + getString(R.string.medium_hall));
            reverbEngines.add("   " + getString(R.string.medium_room));
            reverbEngines.add("   " + getString(R.string.small_room));
            reverbEngines.add("   " + getString(R.string.plate));

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, reverbEngines);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            reverbSpinner.setAdapter(dataAdapter);

            presetSpinner = (NSpinner) findViewById(R.id.spPreset);
            presetStore = PlaybackDatabase.getInstance(AppController.getInstance());
            // Loads the preset cursor and adapter before loadSettings, so that the stored preset
            // index can be selected in the spinner.
            loadPresets();

            // Posted to the spinner's message queue, so the task runs only after onCreate returns,
            // when loadSettings has already set the spinner selection.
            presetSpinner.post(new EqSpinnerAttachTask(this));
            // All three maximums must be set before loadSettings: a ProgressBar clamps setProgress
            // to its current maximum, which defaults to 100, so a stored value such as 750 would
            // otherwise be cut to 100.
            virtualizerCroller.setMax(1000);
            bassBoostCroller.setMax(1000);
            loudnessSeekBar.setMax(1000);
            // Band listeners are attached before loadSettings runs, so its setProgress calls reach
            // them as changes that did not come from the user.
            slider32Hz.setOnSeekBarChangeListener(slider32HzListener);
            slider64Hz.setOnSeekBarChangeListener(slider64HzListener);
            slider128Hz.setOnSeekBarChangeListener(slider128HzListener);
            slider256Hz.setOnSeekBarChangeListener(slider256HzListener);
            slider512Hz.setOnSeekBarChangeListener(slider512HzListener);
            slider1kHz.setOnSeekBarChangeListener(slider1kHzListener);
            slider2kHz.setOnSeekBarChangeListener(slider2kHzListener);
            slider4_1kHz.setOnSeekBarChangeListener(slider4_1kHzListener);
            slider8_2kHz.setOnSeekBarChangeListener(slider8_2kHzListener);
            slider16_4kHz.setOnSeekBarChangeListener(slider16_4kHzListener);
            virtualizerCroller.setOnProgressChangedListener(new EqVirtualizerSeekListener(this));
            bassBoostCroller.setOnProgressChangedListener(new EqBassBoostSeekListener(this));
            reverbSpinner.setOnItemSelectedListener(reverbSelectedListener);

            // The switch is set before its listener is attached, so restoring the saved state does
            // not fire EqSwitchListener. With the equalizer off, the empty view covers the
            // controls and the save button is hidden.
            if (settings.eqIsActive()) {
                enabledSwitch.setChecked(true);
                emptyView.setVisibility(View.GONE);
                savePresetButton.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                enabledSwitch.setChecked(false);
                savePresetButton.setVisibility(View.GONE);
            }
            enabledSwitch.setOnCheckedChangeListener(new EqSwitchListener(this));
            // Equalizer support is checked after the switch state, so an unsupported device shows
            // the empty view even when the stored state is on.
            if (!settings.eqIsSupported()) {
                emptyView.setVisibility(View.VISIBLE);
            }
            // Loads values before setupChart, so bandGains already holds the stored gains when it
            // is given to the chart.
            loadSettings();
            setupChart();
            resetButton.setOnClickListener(new EqSetupClickListener(this));
            savePresetButton.setOnClickListener(new EqGoClickListener(this));
            deletePresetButton.setOnClickListener(new EqActivityClickListener(this));
            // Runs last because it reads presetPosition, which loadSettings has just set.
            updateDeleteButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupChart() {
        chartView = (LineChartView) findViewById(R.id.eq_chart_view);
        gainChartData = new GainLineDataSet(bandLabels, bandGains);
        gainChartData.setColor(Color.parseColor("#ffffb600"));
        gainChartData.setSmooth(true);
        gainChartData.setThickness(5f);
        chartView.addData(gainChartData);
        Paint axisPaint = new Paint();
        axisPaint.setColor(Color.parseColor("#607D8B"));
        axisPaint.setStyle(Paint.Style.FILL);
        axisPaint.setAntiAlias(true);
        axisPaint.setStrokeWidth(2f);
        // The fixed border values keep the scale stable as gains change, instead of fitting the
        // range to the data.
        chartView
                .setBorderSpacing((int) ChartTools.dpToPx(1f))
                .setAxisBorderValues(0f, 32f)

                .setYLabels(AxisRenderer.LabelPosition.NONE)
                .setLabelsColor(Color.parseColor("#ffffff"))
                .setGrid(6, 9, axisPaint)
                .setXAxis(false)
                .setYAxis(false);

        // Data and styling must be added before show renders the chart.
        chartView.show();

    }

    /**
     * Depends on presetPosition, so call it again whenever the index changes, as resetEqualizer does.
     */
    final void updateDeleteButton() {
        // Presets 0 and 1 cannot be deleted
        if ((presetPosition != 0) && (presetPosition != 1)) {
            // For example presetPosition 2 shows the delete button, while 0 or 1 hides it.
            deletePresetButton.setVisibility(View.VISIBLE);
        } else {
            deletePresetButton.setVisibility(View.GONE);
        }
    }

    /**
     * SimpleCursorAdapter needs an "_id" column in the cursor as well as "preset_name". Spinner
     * position equals cursor row, and presetPosition is a position in that list.
     */
    final void loadPresets() {
        try {
            // The returned cursor is kept in presetCursor and is closed in onBackPressed or
            // onDestroy; the adapter reads rows from it directly.
            presetCursor = presetStore.getEqualizerPresets();

            String[] from = new String[]{"preset_name"};
            int[] to = new int[]{android.R.id.text1};
            presetAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, presetCursor, from, to);
            presetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            presetSpinner.setAdapter(this.presetAdapter);
            // On failure the exception is logged, and presetCount and the adapter keep their
            // previous values.
            presetCount = presetCursor.getCount();

        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Asks for a preset name with an empty prefill; the entered text goes to
     * PresetNameInputCallback, which is given this activity.
     */
    final void showNewPresetDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.new_preset);
        builder.input(getString(R.string.preset), null,
                new PresetNameInputCallback(this)
        );
        builder.show();
    }

    /**
     * Shows a confirmation sheet built from the remove_bottom_sheet menu; the selected item goes
     * to EqPresetDeleteListener.
     */
    final void showDeletePresetSheet() {
        BottomSheet.Builder builder2 = new BottomSheet.Builder(this);
        builder2.title(R.string.are_u_sure);
        builder2.sheet(R.menu.remove_bottom_sheet);
        builder2.listener(new EqPresetDeleteListener(this));
        builder2.show();
    }

    /**
     * Returns every control to its flat default in memory and on screen: all bands 16,
     * virtualizer, bass boost and loudness 0, reverb 0 ("none"), and preset row 1. Nothing is
     * written to preferences here; saveSettings in onStop records the reset later by reading the
     * widgets.
     */
    final void resetEqualizer() {
        try {
            gainLevel32Hz = 16;
            gainLevel64Hz = 16;
            gainLevel128Hz = 16;
            gainLevel256Hz = 16;
            gainLevel512Hz = 16;
            gainLevel1kHz = 16;
            gainLevel2kHz = 16;
            gainLevel4_1kHz = 16;
            gainLevel8_2kHz = 16;
            gainLevel16_4kHz = 16;
            virtualizerStrength = 0;
            bassBoostStrength = 0;
            loudnessProgress = 0;
            reverbPosition = 0;
            // Row 1 is selected after a reset, which is also one of the two rows that cannot be
            // deleted.
            presetPosition = 1;
            try {
                // Each widget update has its own try block, so a failure on one control is logged
                // and the remaining controls are still reset.
                slider32Hz.setProgress(gainLevel32Hz);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                slider64Hz.setProgress(gainLevel64Hz);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                slider128Hz.setProgress(gainLevel128Hz);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            try {
                slider256Hz.setProgress(gainLevel256Hz);
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            try {
                slider512Hz.setProgress(gainLevel512Hz);
            } catch (Exception e5) {
                e5.printStackTrace();
            }
            try {
                slider1kHz.setProgress(gainLevel1kHz);
            } catch (Exception e26) {
                e26.printStackTrace();
            }
            try {
                slider2kHz.setProgress(gainLevel2kHz);
            } catch (Exception e27) {
                e27.printStackTrace();
            }
            try {
                slider4_1kHz.setProgress(gainLevel4_1kHz);
            } catch (Exception e6) {
                e6.printStackTrace();
            }
            try {
                slider8_2kHz.setProgress(gainLevel8_2kHz);
            } catch (Exception e7) {
                e7.printStackTrace();
            }
            try {
                slider16_4kHz.setProgress(gainLevel16_4kHz);
            } catch (Exception e28) {
                e28.printStackTrace();
            }
            try {
                virtualizerCroller.setProgress(virtualizerStrength);
            } catch (Exception e29) {
                e29.printStackTrace();
            }
            try {
                bassBoostCroller.setProgress(bassBoostStrength);
            } catch (Exception e30) {
                e30.printStackTrace();
            }
            try {
                loudnessSeekBar.setProgress(loudnessProgress);
            } catch (Exception e31) {
                e31.printStackTrace();
            }
            try {
                // Passing false selects the row without the spinner's selection animation.
                reverbSpinner.setSelection(reverbPosition, false);
                presetSpinner.setSelection(presetPosition, false);
            } catch (Exception e8) {
                e8.printStackTrace();
            }
            // Slider position 16 is the flat (0 dB) position of a band
            if (gainLevel32Hz == 16) {
                label32Hz.setText("0 dB");
            } else if (gainLevel32Hz < 16) {
                if (gainLevel32Hz == 0) {
                    label32Hz.setText("-15 dB");
                } else {
                    label32Hz.setText("-" + (16 - gainLevel32Hz) + " dB");
                }
            } else if (gainLevel32Hz > 16) {
                label32Hz.setText("+" + (gainLevel32Hz - 16) + " dB");
            }

            if (gainLevel64Hz == 16) {
                label64Hz.setText("0 dB");
            } else if (gainLevel64Hz < 16) {
                if (gainLevel64Hz == 0) {
                    label64Hz.setText("-15 dB");
                } else {
                    label64Hz.setText("-" + (16 - gainLevel64Hz) + " dB");
                }
            } else if (gainLevel64Hz > 16) {
                label64Hz.setText("+" + (gainLevel64Hz - 16) + " dB");
            }

            if (gainLevel128Hz == 16) {
                label128Hz.setText("0 dB");
            } else if (gainLevel128Hz < 16) {
                if (gainLevel128Hz == 0) {
                    label128Hz.setText("-15 dB");
                } else {
                    label128Hz.setText("-" + (16 - gainLevel128Hz) + " dB");
                }
            } else if (gainLevel128Hz > 16) {
                label128Hz.setText("+" + (gainLevel128Hz - 16) + " dB");
            }
            if (gainLevel256Hz == 16) {
                label256Hz.setText("0 dB");
            } else if (gainLevel256Hz < 16) {
                if (gainLevel256Hz == 0) {
                    label256Hz.setText("-15 dB");
                } else {
                    label256Hz.setText("-" + (16 - gainLevel256Hz) + " dB");
                }
            } else if (gainLevel256Hz > 16) {
                label256Hz.setText("+" + (gainLevel256Hz - 16) + " dB");
            }
            if (gainLevel512Hz == 16) {
                label512Hz.setText("0 dB");
            } else if (gainLevel512Hz < 16) {
                if (gainLevel512Hz == 0) {
                    label512Hz.setText("-15 dB");
                } else {
                    label512Hz.setText("-" + (16 - gainLevel512Hz) + " dB");
                }
            } else if (gainLevel512Hz > 16) {
                label512Hz.setText("+" + (gainLevel512Hz - 16) + " dB");
            }
            if (gainLevel1kHz == 16) {
                label1kHz.setText("0 dB");
            } else if (gainLevel1kHz < 16) {
                if (gainLevel1kHz == 0) {
                    label1kHz.setText("-15 dB");
                } else {

                    label1kHz.setText("-" + (16 - gainLevel1kHz) + " dB");
                }
            } else if (gainLevel1kHz > 16) {
                label1kHz.setText("+" + (gainLevel1kHz - 16) + " dB");
            }
            if (gainLevel2kHz == 16) {
                label2kHz.setText("0 dB");
            } else if (gainLevel2kHz < 16) {
                if (gainLevel2kHz == 0) {
                    label2kHz.setText("-15 dB");
                } else {

                    label2kHz.setText("-" + (16 - gainLevel2kHz) + " dB");
                }
            } else if (gainLevel2kHz > 16) {
                label2kHz.setText("+" + (gainLevel2kHz - 16) + " dB");
            }

            if (gainLevel4_1kHz == 16) {
                label4_1kHz.setText("0 dB");
            } else if (gainLevel4_1kHz < 16) {
                if (gainLevel4_1kHz == 0) {
                    label4_1kHz.setText("-15 dB");
                } else {

                    label4_1kHz.setText("-" + (16 - gainLevel4_1kHz) + " dB");
                }
            } else if (gainLevel4_1kHz > 16) {
                label4_1kHz.setText("+" + (gainLevel4_1kHz - 16) + " dB");
            }
            if (gainLevel8_2kHz == 16) {
                label8_2kHz.setText("0 dB");
            } else if (gainLevel8_2kHz < 16) {
                if (gainLevel8_2kHz == 0) {
                    label8_2kHz.setText("-15 dB");
                } else {

                    label8_2kHz.setText("-" + (16 - gainLevel8_2kHz) + " dB");
                }
            } else if (gainLevel8_2kHz > 16) {
                label8_2kHz.setText("+" + (gainLevel8_2kHz - 16) + " dB");
            }

            if (gainLevel16_4kHz == 16) {
                label16_4kHz.setText("0 dB");
            } else if (gainLevel16_4kHz < 16) {
                if (gainLevel16_4kHz == 0) {
                    label16_4kHz.setText("-15 dB");
                } else {

                    label16_4kHz.setText("-" + (16 - gainLevel16_4kHz) + " dB");
                }
            } else if (gainLevel16_4kHz > 16) {
                label16_4kHz.setText("+" + (gainLevel16_4kHz - 16) + " dB");
            }
        } catch (Exception e9) {
            e9.printStackTrace();
        }
        // Refreshed because presetPosition has just changed to 1, which hides the delete button.
        updateDeleteButton();
    }


    /**
     * Pushes stored values into the fields, the widgets, bandGains and the labels, in that order.
     * The listeners are already attached, so each setProgress call can fire them with fromUser
     * false. Any exception outside the per-widget try blocks is logged and stops the rest of the
     * restore.
     */
    private void loadSettings() {
        try {
            gainLevel32Hz = settings.eq32hzValue();
            gainLevel64Hz = settings.eq64hzValue();
            gainLevel128Hz = settings.eq128hzValue();
            gainLevel256Hz = settings.eq256hzValue();
            gainLevel512Hz = settings.eq512hzValue();
            gainLevel1kHz = settings.eq1khzValue();
            gainLevel2kHz = settings.eq2khzValue();
            gainLevel4_1kHz = settings.eq4_1khzValue();
            gainLevel8_2kHz = settings.eq8_2khzValue();
            gainLevel16_4kHz = settings.eq16_4khzValue();
            virtualizerStrength = settings.eqVertValue();
            bassBoostStrength = settings.eqBassBoostValue();
            loudnessProgress = settings.eqLoudnessValue();
            reverbPosition = settings.eqReverbValue();
            // presetPosition is used as a spinner row; it only selects a preset if it is below the
            // cursor row count.
            presetPosition = settings.eqPresetValue();

            try {
                slider32Hz.setProgress(gainLevel32Hz);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                slider64Hz.setProgress(gainLevel64Hz);
            } catch (Exception e2) {
                e2.printStackTrace();
            }


            try {
                slider128Hz.setProgress(gainLevel128Hz);
            } catch (Exception e3) {
                e3.printStackTrace();
            }

            try {
                slider256Hz.setProgress(gainLevel256Hz);
            } catch (Exception e4) {
                e4.printStackTrace();
            }

            try {
                slider512Hz.setProgress(gainLevel512Hz);
            } catch (Exception e5) {
                e5.printStackTrace();
            }

            try {
                slider1kHz.setProgress(gainLevel1kHz);
            } catch (Exception e6) {
                e6.printStackTrace();
            }

            try {
                slider2kHz.setProgress(gainLevel2kHz);
            } catch (Exception e7) {
                e7.printStackTrace();
            }

            try {
                slider4_1kHz.setProgress(gainLevel4_1kHz);
            } catch (Exception e8) {
                e8.printStackTrace();
            }

            try {
                slider8_2kHz.setProgress(gainLevel8_2kHz);
            } catch (Exception e9) {
                e9.printStackTrace();
            }

            try {
                slider16_4kHz.setProgress(gainLevel16_4kHz);
            } catch (Exception e10) {
                e10.printStackTrace();
            }

            try {
                virtualizerCroller.setProgress(virtualizerStrength);
            } catch (Exception e11) {
                e11.printStackTrace();
            }

            try {
                bassBoostCroller.setProgress(bassBoostStrength);
            } catch (Exception e12) {
                e12.printStackTrace();
            }

            try {
                loudnessSeekBar.setProgress(loudnessProgress);
            } catch (Exception e13) {
                e13.printStackTrace();
            }

            // Refreshes bandGains from the fields just loaded, before the labels are set and
            // before setupChart reads the array.
            updateBandGains();
            try {
                reverbSpinner.setSelection(reverbPosition, false);
                presetSpinner.setSelection(presetPosition, false);
            } catch (Exception e14) {
                e14.printStackTrace();
            }

            // Label text is derived from the slider position around the flat value 16: for example
            // 16 gives "0 dB", 23 gives "+7 dB", 10 gives "-6 dB", and 0 is special-cased to "-15
            // dB".
            if (gainLevel32Hz == 16) {
                label32Hz.setText("0 dB");
            } else if (gainLevel32Hz < 16) {
                if (gainLevel32Hz == 0) {
                    label32Hz.setText("-15 dB");
                } else {
                    label32Hz.setText("-" + (16 - gainLevel32Hz) + " dB");
                }
            } else if (gainLevel32Hz > 16) {
                label32Hz.setText("+" + (gainLevel32Hz - 16) + " dB");
            }

            if (gainLevel64Hz == 16) {
                label64Hz.setText("0 dB");
            } else if (gainLevel64Hz < 16) {
                if (gainLevel64Hz == 0) {
                    label64Hz.setText("-15 dB");
                } else {
                    label64Hz.setText("-" + (16 - gainLevel64Hz) + " dB");
                }
            } else if (gainLevel64Hz > 16) {
                label64Hz.setText("+" + (gainLevel64Hz - 16) + " dB");
            }

            if (gainLevel128Hz == 16) {

                label128Hz.setText("0 dB");
            } else if (gainLevel128Hz < 16) {
                if (gainLevel128Hz == 0) {
                    label128Hz.setText("-15 dB");
                } else {

                    label128Hz.setText("-" + (16 - gainLevel128Hz) + " dB");
                }
            } else if (gainLevel128Hz > 16) {
                label128Hz.setText("+" + (gainLevel128Hz - 16) + " dB");
            }

            if (gainLevel256Hz == 16) {

                label256Hz.setText("0 dB");
            } else if (gainLevel256Hz < 16) {
                if (gainLevel256Hz == 0) {
                    label256Hz.setText("-15 dB");
                } else {

                    label256Hz.setText("-" + (16 - gainLevel256Hz) + " dB");
                }
            } else if (gainLevel256Hz > 16) {
                label256Hz.setText("+" + (gainLevel256Hz - 16) + " dB");
            }
            if (gainLevel512Hz == 16) {

                label512Hz.setText("0 dB");
            } else if (gainLevel512Hz < 16) {
                if (gainLevel512Hz == 0) {
                    label512Hz.setText("-15 dB");
                } else {

                    label512Hz.setText("-" + (16 - gainLevel512Hz) + " dB");
                }
            } else if (gainLevel512Hz > 16) {
                label512Hz.setText("+" + (gainLevel512Hz - 16) + " dB");
            }
            if (gainLevel1kHz == 16) {

                label1kHz.setText("0 dB");
            } else if (gainLevel1kHz < 16) {
                if (gainLevel1kHz == 0) {
                    label1kHz.setText("-15 dB");
                } else {

                    label1kHz.setText("-" + (16 - gainLevel1kHz) + " dB");
                }
            } else if (gainLevel1kHz > 16) {
                label1kHz.setText("+" + (gainLevel1kHz - 16) + " dB");
            }

            if (gainLevel2kHz == 16) {

                label2kHz.setText("0 dB");
            } else if (gainLevel2kHz < 16) {
                if (gainLevel2kHz == 0) {
                    label2kHz.setText("-15 dB");
                } else {

                    label2kHz.setText("-" + (16 - gainLevel2kHz) + " dB");
                }
            } else if (gainLevel2kHz > 16) {
                label2kHz.setText("+" + (gainLevel2kHz - 16) + " dB");
            }
            if (gainLevel4_1kHz == 16) {

                label4_1kHz.setText("0 dB");
            } else if (gainLevel4_1kHz < 16) {
                if (gainLevel4_1kHz == 0) {
                    label4_1kHz.setText("-15 dB");
                } else {

                    label4_1kHz.setText("-" + (16 - gainLevel4_1kHz) + " dB");
                }
            } else if (gainLevel4_1kHz > 16) {
                label4_1kHz.setText("+" + (gainLevel4_1kHz - 16) + " dB");
            }
            if (gainLevel8_2kHz == 16) {

                label8_2kHz.setText("0 dB");
            } else if (gainLevel8_2kHz < 16) {
                if (gainLevel8_2kHz == 0) {
                    label8_2kHz.setText("-15 dB");
                } else {

                    label8_2kHz.setText("-" + (16 - gainLevel8_2kHz) + " dB");
                }
            } else if (gainLevel8_2kHz > 16) {
                label8_2kHz.setText("+" + (gainLevel8_2kHz - 16) + " dB");
            }
            if (gainLevel16_4kHz == 16) {

                label16_4kHz.setText("0 dB");
            } else if (gainLevel16_4kHz < 16) {
                if (gainLevel16_4kHz == 0) {
                    label16_4kHz.setText("-15 dB");
                } else {

                    label16_4kHz.setText("-" + (16 - gainLevel16_4kHz) + " dB");
                }
            } else if (gainLevel16_4kHz > 16) {
                label16_4kHz.setText("+" + (gainLevel16_4kHz - 16) + " dB");
            }
        } catch (Exception e15) {
            e15.printStackTrace();
        }
    }

    /**
     * Persists what the widgets currently show, not the gain fields, so it also captures moves
     * made only on the sliders. presetPosition is the one value taken from a field.
     */
    protected void saveSettings() {
        settings.eq32hzValue(slider32Hz.getProgress());
        settings.eq64hzValue(slider64Hz.getProgress());
        settings.eq128hzValue(slider128Hz.getProgress());
        settings.eq256hzValue(slider256Hz.getProgress());
        settings.eq512hzValue(slider512Hz.getProgress());
        settings.eq1khzValue(slider1kHz.getProgress());
        settings.eq2khzValue(slider2kHz.getProgress());
        settings.eq4_1khzValue(slider4_1kHz.getProgress());
        settings.eq8_2khzValue(slider8_2kHz.getProgress());
        settings.eq16_4khzValue(slider16_4kHz.getProgress());
        // The knobs and loudness slider are saved on the 0..1000 scale set in onCreate.
        settings.eqVertValue(virtualizerCroller.getProgress());
        settings.eqBassBoostValue(bassBoostCroller.getProgress());
        settings.eqLoudnessValue(loudnessSeekBar.getProgress());
        // Reverb is saved as the spinner row, using the list order built in onCreate, so a saved 6
        // means plate.
        settings.eqReverbValue(reverbSpinner.getSelectedItemPosition());
        settings.eqPresetValue(presetPosition);
    }

    /**
     * Releases what this activity holds: the swipe-back page, the static instance, the Rx
     * subscriptions and the preset cursor. The cursor is checked for null and for being closed,
     * since onBackPressed may already have closed it.
     */
    @Override
    public void onDestroy() {
        SwipeBackHelper.onDestroy(this);
        instance = null;
        // After dispose, the composite disposes any disposable added to it later right away, so
        // subscriptions made after this point do not outlive the screen.
        disposables.dispose();
        if (presetCursor != null && !presetCursor.isClosed()) {
            presetCursor.close();
        }
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Completes the swipe-back setup started in onCreate; SwipeBackHelper expects both calls.
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks the app as in the foreground before binding; this class does not reset the flag in
        // onStop.
        AppController.setInForeground(true);
        // Bind to the player service
        Intent bindIntent = new Intent(AppController.appContext, PlayerService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. The result is stored so onStop
        // unbinds only when this call succeeded.
        serviceBound = bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saving runs on every stop, not only on exit, so slider changes survive leaving the
        // screen; it must run before unbinding, while the widgets still hold the values.
        saveSettings();
        if (serviceBound) {
            // The flag is cleared so that a later onStop without a fresh bind in onStart does not
            // unbind again.
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }
}
