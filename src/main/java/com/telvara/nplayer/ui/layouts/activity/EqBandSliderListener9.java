/*
 * Seek-bar listener for the equalizer band containing 16.4 kHz. Each change stores the raw
 * position in slot 9 of the gains array and redraws the chart. It then applies the matching level
 * in millibels to the service's current equalizer and shows that level in dB on the label.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.widget.SeekBar;
import android.widget.TextView;

class EqBandSliderListener9 implements SeekBar.OnSeekBarChangeListener {

    final EqActivity activity;

    EqBandSliderListener9(EqActivity eqactivity) {
        this.activity = eqactivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        try {
            activity.gainLevel16_4kHz = progress;
            activity.bandGains[9] = activity.gainLevel16_4kHz;
            activity.gainChartData.updateValues(activity.bandGains);
            activity.chartView.notifyDataUpdate();
            // Only user drags reset the preset choice to 0, saving it and moving the spinner
            // without animation.
            if (fromUser) {
                activity.presetPosition = 0;
                activity.settings.eqPresetValue(activity.presetPosition);
                activity.presetSpinner.setSelection(activity.presetPosition, false);
            }
            // getBand takes milliHertz, so 16400000 selects the band holding 16400 Hz.
            short band = activity.getPlayerService().getEqualizerHelper().getCurrentEqualizer().getBand(16400000);
            // Progress 16 is 0 dB; each step away from it is 1 dB (100 millibels)
            if (progress == 16) {
                activity.label16_4kHz.setText("0 dB");
                activity.getPlayerService().getEqualizerHelper().getCurrentEqualizer().setBandLevel(band, (short) 0);
            } else if (progress < 16) {
                // Position 0 is pinned to -15 dB, not the -16 dB the general formula would give.
                if (progress == 0) {
                    activity.label16_4kHz.setText("-15 dB");
                    activity.getPlayerService().getEqualizerHelper().getCurrentEqualizer().setBandLevel(band, (short) -1500);
                } else {
                    TextView label = activity.label16_4kHz;
                    // Example: progress 15 gives steps 1, label "-1 dB" and -100 millibels; above
                    // 16, progress 17 gives "+1 dB" and 100.
                    int steps = 16 - progress;
                    label.setText("-" + steps + " dB");
                    activity.getPlayerService().getEqualizerHelper().getCurrentEqualizer().setBandLevel(band, (short) -(steps * 100));
                }
            } else if (progress > 16) {
                TextView label = activity.label16_4kHz;
                int steps = progress - 16;
                label.setText("+" + steps + " dB");
                activity.getPlayerService().getEqualizerHelper().getCurrentEqualizer().setBandLevel(band, (short) (steps * 100));
            }
        } catch (Exception e) {
            // An exception skips the remaining steps, but the chart has already been redrawn by
            // then.
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {

    }
}
