/*
 * Seek-bar listener for the equalizer band containing 4.1 kHz. Each change stores the raw position
 * in slot 7 of the gains array and redraws the chart. It then applies the matching level in
 * millibels to the service's current equalizer and shows that level in dB on the label.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.widget.SeekBar;
import android.widget.TextView;

class EqBandSliderListener7 implements SeekBar.OnSeekBarChangeListener {

    final EqActivity activity;

    EqBandSliderListener7(EqActivity eqactivity) {
        this.activity = eqactivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        try {
            activity.gainLevel4_1kHz = progress;
            activity.bandGains[7] = activity.gainLevel4_1kHz;
            activity.gainChartData.updateValues(activity.bandGains);
            activity.chartView.notifyDataUpdate();
            // Only user drags reset the preset choice to 0, saving it and moving the spinner
            // without animation.
            if (fromUser) {
                activity.presetPosition = 0;
                activity.settings.eqPresetValue(activity.presetPosition);
                activity.presetSpinner.setSelection(activity.presetPosition, false);
            }
            // getBand takes milliHertz, so 4100000 selects the band holding 4100 Hz.
            short band = activity.getPlayerService().getEqualizerHelper().getCurrentEqualizer().getBand(4100000);
            // Progress 16 is 0 dB; each step away from it is 1 dB (100 millibels)
            if (progress == 16) {
                activity.label4_1kHz.setText("0 dB");
                activity.getPlayerService().getEqualizerHelper().getCurrentEqualizer().setBandLevel(band, (short) 0);
            } else if (progress < 16) {
                // Position 0 is pinned to -15 dB, not the -16 dB the general formula would give.
                if (progress == 0) {
                    activity.label4_1kHz.setText("-15 dB");
                    activity.getPlayerService().getEqualizerHelper().getCurrentEqualizer().setBandLevel(band, (short) -1500);
                } else {
                    TextView label = activity.label4_1kHz;
                    // Example: progress 10 gives steps 6, label "-6 dB" and -600 millibels; above
                    // 16, progress 20 gives "+4 dB" and 400.
                    int steps = 16 - progress;
                    label.setText("-" + steps + " dB");
                    activity.getPlayerService().getEqualizerHelper().getCurrentEqualizer().setBandLevel(band, (short) -(steps * 100));
                }
            } else if (progress > 16) {
                TextView label = activity.label4_1kHz;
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
