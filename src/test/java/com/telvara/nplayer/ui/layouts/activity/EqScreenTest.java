/*
 * Tests EqActivity against the player service's EqualizerHelper. setUp launches the home screen
 * through EqHome and gives Robolectric's equalizer ten bands. open() then taps the drawer item and
 * builds the activity from the intent that tap started. Each test either seeds preferences or
 * presets before open() and checks what the screen shows, or moves a control and checks the label,
 * the stored preference and the effect read back from the audio session. Band sliders run from
 * position 0 to 31, with 16 at 0 dB; presets() reads the preset table, which the preset spinner
 * lists row for row.
 */
package com.telvara.nplayer.ui.layouts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.preference.PreferenceManager;
import android.view.View;

import app.player.AppPreferences;
import app.player.PlaybackDatabase;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvara.nplayer.R;
import com.telvara.nplayer.service.EqualizerHelper;
import com.telvara.nplayer.stubs.PlaylistUi;
import com.telvara.nplayer.stubs.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The equalizer screen as the drawer opens it, each control applied to the player's audio session. */
@RunWith(RobolectricTestRunner.class)
public class EqScreenTest {
    private NHomeActivity home;
    private AppPreferences prefs;
    /**
     * The service's helper, from which each test reads the live equalizer, reverb, virtualizer,
     * bass boost and loudness objects.
     */
    private EqualizerHelper effects;
    private ActivityController<EqActivity> controller;

    @Before
    public void setUp() {
        home = EqHome.launch();
        prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        effects = EqHome.service.getEqualizerHelper();
        // Robolectric's equalizer has no band table; give it one band per slider, as a device would.
        int[] milliHertz = {32000, 64000, 128000, 256000, 512000, 1000000, 2000000, 4100000, 8200000, 16400000};
        // Band index b is given the frequency milliHertz[b], so that level() can find each
        // slider's band with getBand.
        for (short band = 0; band < milliHertz.length; band++) {
            effects.getCurrentEqualizer().setParameter(new int[]{5, milliHertz[band]}, new short[]{band});
        }
    }

    /** Opens the screen through the drawer's equalizer item. */
    private EqActivity open() {
        EqHome.drawer(home, R.id.navigation_equalizer);
        // Building the activity from the intent the home screen actually started carries over any
        // extras it set. controller is kept for the lifecycle calls in
        // leavingSavesWhatScreenShows.
        controller = Robolectric.buildActivity(EqActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        TestMedia.settle();
        return controller.get();
    }

    /** A finger put on the far top (up) or bottom end of a vertical band slider. */
    private static void drag(View slider, boolean up) {
        // x is passed as ±10000, far outside the view, so the slider ends at its top (31, +15 dB)
        // or its bottom (0, -15 dB); y is the middle.
        EqHome.touch(slider, up ? 10000 : -10000, slider.getHeight() / 2f);
        TestMedia.settle();
    }

    /**
     * Band levels are in millibels, 100 per dB: +15 dB reads 1500.
     */
    private short level(int milliHertz) {
        Equalizer eq = effects.getCurrentEqualizer();
        return eq.getBandLevel(eq.getBand(milliHertz));
    }

    /**
     * The table holds 17 rows before any save: the spinner count and presetWithEmptyNameRefused
     * both expect 17.
     */
    private Cursor presets() {
        return PlaybackDatabase.getInstance(RuntimeEnvironment.getApplication()).getEqualizerPresets();
    }

    @Test
    public void drawerOpensScreenWithStoredValues() {
        prefs.eq32hzValue(10);
        prefs.eq16_4khzValue(20);
        prefs.eqVertValue(300);
        prefs.eqReverbValue(2);
        EqActivity eq = open();
        // A stored position shows as position minus 16: 10 gives -6 dB and 20 gives +4 dB. The 1
        // kHz band was not stored and shows 0 dB, so its default is position 16.
        assertEquals("-6 dB", eq.label32Hz.getText().toString());
        assertEquals("+4 dB", eq.label16_4kHz.getText().toString());
        assertEquals("0 dB", eq.label1kHz.getText().toString());
        // The chart holds slider positions rather than dB, so band 0 reads 10.
        assertEquals(10f, eq.gainChartData.getValue(0), 0);
        assertEquals(300, ((com.sdsmdg.harjot.crollerTest.Croller) eq.findViewById(R.id.crollerVertualizer)).getProgress());
        assertEquals(2, ((android.widget.Spinner) eq.findViewById(R.id.spReverb)).getSelectedItemPosition());
        // The reverb spinner has 7 choices and the preset spinner has 17, one per preset row.
        assertEquals(7, ((android.widget.Spinner) eq.findViewById(R.id.spReverb)).getCount());
        assertEquals(17, eq.presetSpinner.getCount());
        assertEquals(View.VISIBLE, eq.loudnessLayout.getVisibility());
        // Off until the user turns it on: the controls are covered and no preset can be saved.
        assertFalse(eq.enabledSwitch.isChecked());
        assertEquals(View.VISIBLE, eq.emptyView.getVisibility());
        assertEquals(View.GONE, eq.savePresetButton.getVisibility());
    }

    /** With the system equalizer setting on, the drawer item opens the phone's effects panel, if it has one. */
    @Test
    public void systemEqualizerSettingOpensEffectsPanel() {
        PreferenceManager.getDefaultSharedPreferences(home).edit()
                .putBoolean(home.getString(R.string.pref_key_system_eq), true).commit();
        EqHome.drawer(home, R.id.navigation_equalizer);
        // With no app for the effects intent, a toast says the equalizer can't start and nothing
        // opens.
        assertEquals(home.getString(R.string.cant_start_eq), ShadowToast.getTextOfLatestToast());
        // A made-up panel activity is registered for the effects intent. The filter carries
        // CATEGORY_DEFAULT because an implicit startActivity only resolves to activities that
        // accept that category.
        ComponentName panel = new ComponentName("org.example.audiofx", "org.example.audiofx.Panel");
        ShadowPackageManager apps = shadowOf(home.getPackageManager());
        apps.addActivityIfNotPresent(panel);
        IntentFilter filter = new IntentFilter(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        apps.addIntentFilterForActivity(panel, filter);
        EqHome.drawer(home, R.id.navigation_equalizer);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, started.intent.getAction());
        // The panel is started for a result with request code 999.
        assertEquals(999, started.requestCode);
    }

    @Test
    public void draggingBandsSetsLevelsAndSwitchesToCustom() {
        // Starting on preset 4 makes the switch back to custom (position 0) visible after the
        // drag.
        prefs.eqPresetValue(4);
        EqActivity eq = open();
        drag(eq.slider64Hz, true);
        drag(eq.slider16_4kHz, false);
        assertEquals("+15 dB", eq.label64Hz.getText().toString());
        assertEquals(1500, level(64000));
        assertEquals("-15 dB", eq.label16_4kHz.getText().toString());
        assertEquals(-1500, level(16400000));
        // The chart stores position 31 for 64 Hz, not the dB value.
        assertEquals(31f, eq.gainChartData.getValue(1), 0);
        assertEquals(0, eq.presetSpinner.getSelectedItemPosition());
        assertEquals(0, prefs.eqPresetValue());
    }

    @Test
    public void knobsSetVirtualizerAndBassBoost() {
        EqActivity eq = open();
        View virtualizer = eq.findViewById(R.id.crollerVertualizer);
        View bassBoost = eq.findViewById(R.id.crollerBassBoost);
        // The top of a knob is half way round its arc.
        EqHome.touch(virtualizer, virtualizer.getWidth() / 2f, 0);
        EqHome.touch(bassBoost, bassBoost.getWidth() / 2f, 0);
        // Android's virtualizer and bass boost strengths run from 0 to 1000, so half way is 500.
        assertEquals(500, effects.getCurrentVirtualizer().getRoundedStrength());
        assertEquals(500, effects.getCurrentBassBoost().getRoundedStrength());
    }

    @Test
    public void loudnessBarSetsTargetGain() {
        EqActivity eq = open();
        // A touch far to the right sets the bar to its maximum of 1000. The same value becomes the
        // enhancer's target gain of 1000 mB.
        EqHome.touch(eq.loudnessSeekBar, 10000, 1);
        assertEquals(1000, eq.loudnessSeekBar.getProgress());
        assertEquals(1000f, effects.getLoudnessEnhancer().getTargetGain(), 0);
    }

    @Test
    public void reverbSpinnerSetsPreset() {
        EqActivity eq = open();
        ((android.widget.Spinner) eq.findViewById(R.id.spReverb)).setSelection(1);
        TestMedia.settle();
        // Position 1 is "large hall".
        assertEquals(android.media.audiofx.PresetReverb.PRESET_LARGEHALL, effects.getCurrentReverb().getPreset());
        // The screen keeps the spinner position in reverbPosition, next to the preset applied to
        // the effect.
        assertEquals(1, eq.reverbPosition);
    }

    @Test
    public void choosingPresetMovesSlidersAndBands() {
        EqActivity eq = open();
        // The bass-only row puts 32 Hz at position 30 (30 - 16 = +14 dB, 1400 mB) and 256 Hz at 9
        // (9 - 16 = -7 dB, -700 mB).
        eq.presetSpinner.setSelection(2);
        TestMedia.settle();
        // Row 2 is "bass only": 30, 28, 26, 9, ...
        assertEquals(30, eq.slider32Hz.getProgress());
        assertEquals("+14 dB", eq.label32Hz.getText().toString());
        assertEquals(1400, level(32000));
        assertEquals("-7 dB", eq.label256Hz.getText().toString());
        assertEquals(-700, level(256000));
        // Selecting a stored preset shows its delete button.
        assertEquals(View.VISIBLE, eq.findViewById(R.id.btnDelPreset).getVisibility());
    }

    @Test
    public void switchTurnsEffectsOn() {
        EqActivity eq = open();
        // Switching on enables the equalizer, reverb and loudness effects and the save button, and
        // hides the cover. Switching off again disables bass boost and brings the cover back.
        eq.enabledSwitch.performClick();
        assertTrue(prefs.eqIsActive());
        assertTrue(effects.getCurrentEqualizer().getEnabled());
        assertTrue(effects.getCurrentReverb().getEnabled());
        assertTrue(effects.getLoudnessEnhancer().getEnabled());
        assertEquals(View.GONE, eq.emptyView.getVisibility());
        assertEquals(View.VISIBLE, eq.savePresetButton.getVisibility());
        eq.enabledSwitch.performClick();
        assertFalse(effects.getCurrentBassBoost().getEnabled());
        assertEquals(View.VISIBLE, eq.emptyView.getVisibility());
    }

    @Test
    public void switchOnUnsupportedDeviceSaysSoAndStaysOff() {
        // With the equalizer marked unsupported, a click shows a toast, and the switch and the
        // active flag both stay off.
        prefs.eqIsSupported(false);
        EqActivity eq = open();
        eq.enabledSwitch.performClick();
        assertEquals(eq.getString(R.string.eq_not_supported), ShadowToast.getTextOfLatestToast());
        assertFalse(eq.enabledSwitch.isChecked());
        assertFalse(prefs.eqIsActive());
    }

    @Test
    public void resetFlattensBandsAndEffects() {
        prefs.eq32hzValue(10);
        prefs.eqVertValue(300);
        prefs.eqPresetValue(5);
        EqActivity eq = open();
        // After reset, bands sit at 0 dB and the virtualizer at 0, spinner position 1 is selected,
        // and the delete button is hidden.
        eq.findViewById(R.id.btnReset).performClick();
        TestMedia.settle();
        assertEquals("0 dB", eq.label32Hz.getText().toString());
        assertEquals(0, level(32000));
        assertEquals(0, effects.getCurrentVirtualizer().getRoundedStrength());
        assertEquals(1, eq.presetSpinner.getSelectedItemPosition());
        assertEquals(View.GONE, eq.findViewById(R.id.btnDelPreset).getVisibility());
    }

    @Test
    public void savePresetStoresItAndSelectsIt() {
        EqActivity eq = open();
        // The switch is turned on first because the save button stays hidden while effects are
        // off.
        eq.enabledSwitch.performClick();
        drag(eq.slider64Hz, true);
        eq.savePresetButton.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Night");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TestMedia.settle();
        Cursor rows = presets();
        assertEquals(18, rows.getCount());
        rows.moveToLast();
        // The name is stored with three leading spaces. The new row is the 18th, at index 17,
        // holds 64 Hz at 31, and becomes both the selection and the stored preset value.
        assertEquals("   Night", rows.getString(rows.getColumnIndex("preset_name")));
        assertEquals(31, rows.getInt(rows.getColumnIndex("eq_64_hz")));
        assertEquals(17, eq.presetSpinner.getSelectedItemPosition());
        assertEquals(17, prefs.eqPresetValue());
        assertEquals(View.VISIBLE, eq.findViewById(R.id.btnDelPreset).getVisibility());
    }

    @Test
    public void presetWithEmptyNameRefused() {
        EqActivity eq = open();
        eq.enabledSwitch.performClick();
        eq.savePresetButton.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A name made only of spaces counts as empty: a toast appears, a new name dialog opens and
        // the table stays at 17 rows.
        dialog.getInputEditText().setText("  ");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TestMedia.settle();
        assertEquals(eq.getString(R.string.empty_preset_err), ShadowToast.getTextOfLatestToast());
        // The name is asked again.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(17, presets().getCount());
    }

    @Test
    public void deletePresetRemovesItAndSelectsCustom() {
        EqActivity eq = open();
        // Position 16 is the last of the 17 rows. Deleting it through the sheet leaves 16 rows,
        // with acoustic last, and selects custom at position 0.
        eq.presetSpinner.setSelection(16);
        TestMedia.settle();
        eq.findViewById(R.id.btnDelPreset).performClick();
        PlaylistUi.clickSheetItem(R.id.share_remove);
        Cursor rows = presets();
        assertEquals(16, rows.getCount());
        rows.moveToLast();
        assertEquals("   " + eq.getString(R.string.acoustic), rows.getString(rows.getColumnIndex("preset_name")));
        assertEquals(0, eq.presetSpinner.getSelectedItemPosition());
        assertEquals(0, prefs.eqPresetValue());
    }

    @Test
    public void leavingSavesWhatScreenShows() {
        EqActivity eq = open();
        // Dragging 1 kHz up gives position 31. Going back and running the pause, stop and destroy
        // steps store that value with preset 0.
        drag(eq.slider1kHz, true);
        eq.onBackPressed();
        controller.pause().stop().destroy();
        assertTrue(eq.isFinishing());
        assertEquals(31, prefs.eq1khzValue());
        assertEquals(0, prefs.eqPresetValue());
    }

    /** Slider position p is p - 16 dB, in 100 mB steps, with the bottom two positions both at -15 dB. */
    @Test
    public void bandLevelsFollowSliderPositions() {
        // Saved as the 18th row, index 17, with band positions 0, 1, 10, 16, 31 and the same five
        // again.
        PlaybackDatabase.getInstance(RuntimeEnvironment.getApplication()).savePreset("Edges",
                0, 1, 10, 16, 31, 0, 1, 10, 16, 31, (short) 0, (short) 0, 0, (short) 0);
        // A slider that does not move leaves its band alone, so the two going to 16 start elsewhere.
        prefs.eq256hzValue(20);
        prefs.eq8_2khzValue(20);
        EqActivity eq = open();
        eq.presetSpinner.setSelection(17);
        TestMedia.settle();
        // Position 0 is clamped to -15 dB like 1, while 10 gives -6 dB, 16 gives 0 dB and 31 gives
        // +15 dB. i % 5 pairs each band with its entry because the preset repeats after five
        // bands.
        String[] labels = {"-15 dB", "-15 dB", "-6 dB", "0 dB", "+15 dB"};
        short[] levels = {-1500, -1500, -600, 0, 1500};
        android.widget.TextView[] shown = {eq.label32Hz, eq.label64Hz, eq.label128Hz, eq.label256Hz, eq.label512Hz,
                eq.label1kHz, eq.label2kHz, eq.label4_1kHz, eq.label8_2kHz, eq.label16_4kHz};
        int[] milliHertz = {32000, 64000, 128000, 256000, 512000, 1000000, 2000000, 4100000, 8200000, 16400000};
        for (int i = 0; i < 10; i++) {
            assertEquals(labels[i % 5], shown[i].getText().toString());
            assertEquals(levels[i % 5], level(milliHertz[i]));
        }
    }
}
