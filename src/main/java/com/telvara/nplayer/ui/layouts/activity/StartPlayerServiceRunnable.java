/*
 * Runnable that starts the player service from the home activity with an explicit intent carrying
 * no extras.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;

import com.telvara.nplayer.service.PlayerService;

class StartPlayerServiceRunnable implements Runnable {

    final NHomeActivity activity;

    StartPlayerServiceRunnable(NHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startService(new Intent(activity, PlayerService.class));
    }
}
