/*
 * Asks the player service held by NSettingsActivity to reset its audio engine; any exception
 * thrown while doing so is ignored.
 */
package com.telvara.nplayer.ui.layouts.activity;

class ResetAudioRunnable implements Runnable {
    final ResetAudioPreferenceListener listener;
    ResetAudioRunnable(ResetAudioPreferenceListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {

        try {
            NSettingsActivity.getPlayerService().resetAudioEngine();
        } catch (Exception ignored) {
        }
    }
}
