/*
 * Seek-bar listener that passes the raw progress to the loudness enhancer as its target gain, in
 * millibels, and remembers it in the activity.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.os.Build;
import android.widget.SeekBar;

class EqLoudnessSeekListener implements SeekBar.OnSeekBarChangeListener {

    final EqActivity activity;

    EqLoudnessSeekListener(EqActivity eqactivity) {
        this.activity = eqactivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        try {
            // LoudnessEnhancer requires API 19
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // With no equalizer helper the gain is skipped but loudnessProgress is still
                // recorded; if setTargetGain throws, the exception is swallowed and
                // loudnessProgress keeps its old value.
                if (activity.getPlayerService().getEqualizerHelper() != null)
                    activity.getPlayerService().getEqualizerHelper().getLoudnessEnhancer().setTargetGain(progress);
                activity.loudnessProgress = progress;
            }
        } catch (Exception exception) {
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {

    }
}
