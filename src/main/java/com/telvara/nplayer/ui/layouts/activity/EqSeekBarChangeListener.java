/*
 * Applies the 32 Hz equalizer slider. Each progress change is stored in the activity, redrawn on
 * the gain chart, shown as a dB label and set as a band level on the player service's current
 * equalizer. A drag by the user also moves the preset spinner back to position 0.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.widget.SeekBar;

class EqSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final EqActivity activity;

    EqSeekBarChangeListener(EqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            this.activity.gainLevel32Hz = progress;
            // Index 0 of bandGains is the 32 Hz entry, and the chart is refreshed from the whole
            // array.
            this.activity.bandGains[0] = this.activity.gainLevel32Hz;
            this.activity.gainChartData.updateValues(this.activity.bandGains);
            this.activity.chartView.notifyDataUpdate();


            if (fromUser) {
                try {
                    // Only user drags reset the preset; SeekBar.setProgress calls made while a
                    // preset loads report fromUser false, so the chosen preset stays.
                    this.activity.presetPosition = 0;
                    this.activity.settings.eqPresetValue(this.activity.presetPosition);
                    this.activity.presetSpinner.setSelection(this.activity.presetPosition, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Progress 16 is 0 dB; each step is 1 dB, i.e. 100 millibels
            short band32Hz = this.activity.getPlayerService().getEqualizerHelper().getCurrentEqualizer().getBand(32000);
            if (progress == 16) {
                this.activity.label32Hz.setText("0 dB");
                this.activity.getPlayerService().getEqualizerHelper().getCurrentEqualizer().setBandLevel(band32Hz, (short) 0);
            } else if (progress < 16) {
                // Progress 0 is pinned to "-15 dB" and -1500, the same as progress 1; for example,
                // progress 10 gives "-6 dB" and -600, and 20 gives "+4 dB" and 400.
                if (progress == 0) {
                    this.activity.label32Hz.setText("-15 dB");
                    this.activity.getPlayerService().getEqualizerHelper().getCurrentEqualizer().setBandLevel(band32Hz, (short) -1500);
                } else {
                    this.activity.label32Hz.setText("-" + (16 - progress) + " dB");
                    this.activity.getPlayerService().getEqualizerHelper().getCurrentEqualizer().setBandLevel(band32Hz, (short) (-100 * (16 - progress)));
                }
            } else if (progress > 16) {
                this.activity.label32Hz.setText("+" + (progress - 16) + " dB");
                this.activity.getPlayerService().getEqualizerHelper().getCurrentEqualizer().setBandLevel(band32Hz, (short) (100 * (progress - 16)));
            }
        } catch (Exception e) {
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
