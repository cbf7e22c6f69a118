/*
 * Runnable that pushes the player handler's current song into the home panel fragment before
 * refreshing it, so the refresh shows that song.
 */
package com.telvara.nplayer.ui.layouts.activity;

import com.telvara.nplayer.app.AppController;

class PlayerRefreshRunnable implements Runnable {

    final NHomeServiceConnection connection;

    PlayerRefreshRunnable(NHomeServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        this.connection.activity.panelFragment.setCurrentSong(this.connection.activity.getPlayerService().getPlayerHandler(AppController.getInstance()).getCurrentSong());
        this.connection.activity.panelFragment.refresh();
    }
}
