/*
 * Home-screen playback callback in which only the stop event acts, showing the floating widget
 * when all its conditions hold.
 */
package com.telvara.nplayer.ui.layouts.activity;

import app.player2.PlaybackCallback;

import com.telvara.nplayer.app.AppController;

class PlaybackCheckCallback implements PlaybackCallback {
    final NHomeActivity homeActivity;

    PlaybackCheckCallback(NHomeActivity nHomeActivity) {
        this.homeActivity = nHomeActivity;
    }

    @Override
    public void onPlaybackStarted() {
    }

    @Override
    public void onPlaybackStopped() {
        try {
            // All three must hold: theme unchanged, float widget enabled and the player still
            // reporting playing; any exception along the chain is swallowed and nothing is shown.
            if (!this.homeActivity.preferences.isCurrentThemeChanged() && AppController.getFloatWidget() && this.homeActivity.getPlayerService().getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying()) {
                // An open sleep timer picker is closed first.
                if (SleepTimePickerActivity.instance != null) {
                    SleepTimePickerActivity.instance.finish();
                }
                this.homeActivity.showWidgetOrRequestOverlay();
            }
        } catch (Exception e) {
        }
    }
}
