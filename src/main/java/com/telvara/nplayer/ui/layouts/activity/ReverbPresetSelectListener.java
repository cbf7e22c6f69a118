/*
 * Spinner listener that applies the chosen reverb preset to the player service's current reverb
 * and records the spinner position in the activity. It acts only while AppController reports the
 * service as bound. Positions 0 to 6 each select one PresetReverb preset; any other position only
 * resets the recorded position to 0.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.media.audiofx.PresetReverb;
import android.view.View;
import android.widget.AdapterView;

import com.telvara.nplayer.app.AppController;

class ReverbPresetSelectListener implements AdapterView.OnItemSelectedListener {

    final EqActivity activity;

    ReverbPresetSelectListener(EqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterview, View view, int position, long id) {
        try {
            if (AppController.getServiceBound()) {
                // Positions follow spinner order, not the PresetReverb constant values: position 1
                // selects PRESET_LARGEHALL, whose value is 5, so position cannot be passed to
                // setPreset directly.
                if (position == 0) {
                    // With no equalizer helper the preset is skipped but reverbPosition is still
                    // recorded, so the saved choice can differ from what is playing.
                    if (activity.getPlayerService().getEqualizerHelper() != null)
                        activity.getPlayerService().getEqualizerHelper().getCurrentReverb().setPreset(PresetReverb.PRESET_NONE);
                    activity.reverbPosition = 0;
                } else if (position == 1) {
                    if (activity.getPlayerService().getEqualizerHelper() != null)
                        activity.getPlayerService().getEqualizerHelper().getCurrentReverb().setPreset(PresetReverb.PRESET_LARGEHALL);
                    activity.reverbPosition = 1;
                } else if (position == 2) {
                    if (activity.getPlayerService().getEqualizerHelper() != null)
                        activity.getPlayerService().getEqualizerHelper().getCurrentReverb().setPreset(PresetReverb.PRESET_LARGEROOM);
                    activity.reverbPosition = 2;
                } else if (position == 3) {
                    if (activity.getPlayerService().getEqualizerHelper() != null)
                        activity.getPlayerService().getEqualizerHelper().getCurrentReverb().setPreset(PresetReverb.PRESET_MEDIUMHALL);
                    activity.reverbPosition = 3;
                } else if (position == 4) {
                    if (activity.getPlayerService().getEqualizerHelper() != null)
                        activity.getPlayerService().getEqualizerHelper().getCurrentReverb().setPreset(PresetReverb.PRESET_MEDIUMROOM);
                    activity.reverbPosition = 4;
                } else if (position == 5) {
                    if (activity.getPlayerService().getEqualizerHelper() != null)
                        activity.getPlayerService().getEqualizerHelper().getCurrentReverb().setPreset(PresetReverb.PRESET_SMALLROOM);
                    activity.reverbPosition = 5;
                } else if (position == 6) {
                    if (activity.getPlayerService().getEqualizerHelper() != null)
                        activity.getPlayerService().getEqualizerHelper().getCurrentReverb().setPreset(PresetReverb.PRESET_PLATE);
                    activity.reverbPosition = 6;
                } else {
                    // Positions past 6 record 0 without changing the reverb that is currently set.
                    activity.reverbPosition = 0;
                }
            }
        } catch (Exception e) {
            // If setPreset throws, the assignment after it is skipped and reverbPosition keeps its
            // previous value.
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview) {

    }
}
