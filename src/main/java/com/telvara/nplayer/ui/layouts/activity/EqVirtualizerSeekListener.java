/*
 * Croller listener that sets the player's current virtualizer strength to each knob value and
 * records it in EqActivity.virtualizerStrength.
 */
package com.telvara.nplayer.ui.layouts.activity;

import com.sdsmdg.harjot.crollerTest.Croller;

class EqVirtualizerSeekListener implements Croller.onProgressChangedListener {
    final EqActivity activity;

    EqVirtualizerSeekListener(EqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(int progress) {
        // With no equalizer helper the value is still recorded; any exception is printed, and a
        // throw before the assignment leaves the recorded value unchanged.
        try {
            if (this.activity.getPlayerService().getEqualizerHelper() != null) {
                this.activity.getPlayerService().getEqualizerHelper().getCurrentVirtualizer().setStrength((short) progress);
            }
            this.activity.virtualizerStrength = (short) progress;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
