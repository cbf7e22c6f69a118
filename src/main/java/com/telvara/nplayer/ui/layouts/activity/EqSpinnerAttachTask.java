/*
 * Runnable that attaches EqActivity's presetSelectedListener to presetSpinner, so preset
 * selections reach that listener once this has run.
 */
package com.telvara.nplayer.ui.layouts.activity;

class EqSpinnerAttachTask implements Runnable {
    final EqActivity activity;

    EqSpinnerAttachTask(EqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.presetSpinner.setOnItemSelectedListener(this.activity.presetSelectedListener);
    }
}
