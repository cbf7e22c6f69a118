/*
 * Reacts to playback broadcasts by updating the PlayerFragment's fields and views, choosing the
 * branch by the intent's action string. The song broadcast drives the sliding panel, the seek bar,
 * the lyrics reset and the playing or paused state, and hands the intent to a delayed
 * BroadcastIntentRunnable. The other actions refresh the queue or the fragments, open or hide the
 * panel, or show the library refresh snackbar once. Actions not listed are ignored.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import com.telvara.nplayer.app.AppController;

class PlaybackEventReceiver extends BroadcastReceiver {
  final PlayerFragment fragment;

  PlaybackEventReceiver(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    switch (intent.getAction()) {
      case "ACTION_PLAY_QUEUE_CHANGED":
        try {
          // The queue is read from the player service's handler; any failure is printed and the
          // fragment's queue is left unchanged.
          fragment.updateQueue(fragment.getHomeActivity().getPlayerService().getPlayerHandler(AppController
              .getInstance()).getQueue());
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case "ACTION_RECIEVE_SONG":
        // The id is stored on the fragment before the check, so SearchConfirmCallback saves lyrics
        // under the latest id, including -1.
        fragment.songId = intent.getLongExtra("songId", -1);

        // -1 means no song id was sent
        if (fragment.songId != -1) {
          // The lyrics view resets only when the song changes.
          if (fragment.songId != fragment.previousSongId)
            fragment.resetLyricsView();
          fragment.previousSongId = fragment.songId;
          if (fragment.slidingPanel.isPanelHidden())
            fragment.slidingPanel.showPanel();
          if (fragment.navSeek.getVisibility() == View.INVISIBLE)
            fragment.navSeek.setVisibility(View.VISIBLE);
          fragment.navSeek.setVisibility(View.VISIBLE);
          // The original intent is handed on after 60 ms.
          new Handler().postDelayed(new BroadcastIntentRunnable(PlaybackEventReceiver.this,
              intent), 60);
          if (intent.getBooleanExtra("running", false))
            fragment.showPlaying();
          else
            fragment.showPaused();
        } else {
          // With no song, the panel is hidden and the controls show paused.
          fragment.slidingPanel.hidePanel();
          fragment.showPaused();
        }
        break;
      case "ACTION_OPEN_PANEL":
        if (fragment.drawerLayout.isDrawerOpen(Gravity.START)) {
          fragment.drawerLayout.closeDrawer(Gravity.START);
        }
        if (!fragment.slidingPanel.isPanelExpanded()) {
          fragment.slidingPanel.expandPanel();
        }
        break;
      case "ACTION_HIDE_PANEL":
        fragment.slidingPanel.hidePanel();
        break;
      case "ACTION_MEDIA_STORE_CHANGED":
        try {
          fragment.getHomeActivity().refreshFragments();
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case "N_ACTION_SHOULD_REFRESH_LIB":
        // The flag makes the snackbar appear only once when the broadcast repeats; nothing here
        // resets it.
        if (!fragment.refreshSnackbarShown) {
          fragment.refreshSnackbarShown = true;
          fragment.showRefreshSnackbar();
        }
        break;
    }
  }
}
