/*
 * Checked-change listener for the equalizer switch. When settings report the equalizer as
 * supported, it saves the checked state and turns the equalizer, reverb, virtualizer and bass
 * boost of the player's equalizer helper on or off together. It also turns the loudness enhancer
 * on or off where allowed, and swaps the visibility of the save-preset button and the empty view.
 * When settings report no support, it shows a toast and the empty view, and undoes a check.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.telvara.nplayer.R;

class EqSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final EqActivity activity;

    EqSwitchListener(EqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.activity.settings.eqIsSupported()) {
            // The choice is saved before any effect is touched, so it stays stored even if an
            // effect call throws.
            this.activity.settings.eqIsActive(isChecked);
            if (isChecked) {
                this.activity.savePresetButton.setVisibility(View.VISIBLE);
                this.activity.emptyView.setVisibility(View.GONE);
                this.activity.getPlayerService().getEqualizerHelper().getCurrentEqualizer().setEnabled(true);
                this.activity.getPlayerService().getEqualizerHelper().getCurrentReverb().setEnabled(true);
                this.activity.getPlayerService().getEqualizerHelper().getCurrentVirtualizer().setEnabled(true);
                this.activity.getPlayerService().getEqualizerHelper().getCurrentBassBoost().setEnabled(true);
                // The loudness enhancer is changed only on KitKat or later and only when the
                // helper reports support; both return paths then end the method the same way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && this.activity.getPlayerService().getEqualizerHelper().isLoudnessEnhancerSupported()) {
                    this.activity.getPlayerService().getEqualizerHelper().getLoudnessEnhancer().setEnabled(true);
                    return;
                }
                return;
            }
            // Turning off mirrors the on branch: the save button hides, the empty view shows, and
            // every effect is disabled.
            this.activity.savePresetButton.setVisibility(View.GONE);
            this.activity.emptyView.setVisibility(View.VISIBLE);
            this.activity.getPlayerService().getEqualizerHelper().getCurrentEqualizer().setEnabled(false);
            this.activity.getPlayerService().getEqualizerHelper().getCurrentReverb().setEnabled(false);
            this.activity.getPlayerService().getEqualizerHelper().getCurrentVirtualizer().setEnabled(false);
            this.activity.getPlayerService().getEqualizerHelper().getCurrentBassBoost().setEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && this.activity.getPlayerService().getEqualizerHelper().isLoudnessEnhancerSupported()) {
                this.activity.getPlayerService().getEqualizerHelper().getLoudnessEnhancer().setEnabled(false);
                return;
            }
            return;
        }
        Toast.makeText(this.activity, R.string.eq_not_supported, Toast.LENGTH_SHORT).show();
        // Only a check is reverted; an uncheck while unsupported just shows the toast and the
        // empty view.
        if (isChecked) {
            this.activity.enabledSwitch.setChecked(false);
        }
        this.activity.emptyView.setVisibility(View.VISIBLE);
    }
}
