package com.telvara.nplayer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.player.AppPreferences;

import com.telvara.nplayer.app.AppController;

/**
 * Fires when the sleep timer set by PlayerService.setAlarm runs out. Playback stops now, or at the
 * end of the current track when "play last track to the end" is set.
 */
public class SleepTimerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PlayerService playerService = AppController.getPlayerService();

        if (playerService == null) {
            return;
        }

        if (new AppPreferences(AppController.getInstance()).playLastTrackToLast()) {
            playerService.stopServiceOnAlarmDelayed();
        } else {
            playerService.stopServiceOnAlarm();
        }
    }
}
