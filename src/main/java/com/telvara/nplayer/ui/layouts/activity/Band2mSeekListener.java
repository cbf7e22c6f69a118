/*
 * Keeps the 2000000 equalizer band in step with its seek bar. Each change is stored in the
 * activity's field and in slot 6 of bandGains, and redrawn on the chart. It is then written as a
 * level to the player service's current equalizer. Progress 16 is 0 dB, and each step away from it
 * is 100 level units, shown as 1 dB.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.widget.SeekBar;

class Band2mSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final EqActivity activity;

    Band2mSeekListener(final EqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            activity.gainLevel2kHz = progress;
            // The chart redraws from the whole bandGains array, so this slot must be set before
            // updateValues.
            activity.bandGains[6] = activity.gainLevel2kHz;
            activity.gainChartData.updateValues(activity.bandGains);
            activity.chartView.notifyDataUpdate();
            if (fromUser) {
                // Only user drags reset the stored and displayed preset to position 0; changes
                // made in code keep the current preset.
                activity.presetPosition = 0;
                activity.settings.eqPresetValue(activity.presetPosition);
                activity.presetSpinner.setSelection(activity.presetPosition, false);
            }
            final short band2kHz = activity.getPlayerService().getEqualizerHelper().getCurrentEqualizer().getBand(2000000);
            if (progress == 16) {
                activity.label2kHz.setText("0 dB");
                activity.getPlayerService().getEqualizerHelper().getCurrentEqualizer().setBandLevel(band2kHz, (short) 0);
            } else if (progress < 16) {
                // Progress 0 is pinned at -1500, the same as progress 1, rather than the -1600 the
                // general formula would give.
                if (progress == 0) {
                    activity.label2kHz.setText("-15 dB");
                    activity.getPlayerService().getEqualizerHelper().getCurrentEqualizer().setBandLevel(band2kHz, (short) -1500);
                } else {
                    activity.label2kHz.setText("-" + (16 - progress) + " dB");
                    activity.getPlayerService().getEqualizerHelper().getCurrentEqualizer().setBandLevel(band2kHz, (short) -(100 * (16 -
                            progress)));
                }
            } else if (progress > 16) {
                // Example: progress 25 shows "+9 dB" and sets 100 * 9 = 900.
                activity.label2kHz.setText("+" + (progress - 16) + " dB");
                activity.getPlayerService().getEqualizerHelper().getCurrentEqualizer().setBandLevel(band2kHz, (short) (100 * (progress -
                        16)));
            }
        } catch (Exception e) {
            // Any exception is only printed, and the array and chart updates made before it stay
            // in place.
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
