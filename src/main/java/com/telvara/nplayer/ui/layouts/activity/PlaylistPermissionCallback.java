/*
 * Handles the playlist screen's permission outcome: the first grant starts the activity's loader,
 * a first denial closes the screen, and a second denial only shows a snackbar on the playlist root
 * view.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.app.Activity;

import app.utils.PermissionHelper;

import com.telvara.nplayer.R;
import com.telvara.nplayer.utils.PlaylistMenuHelper;

class PlaylistPermissionCallback implements PermissionHelper.OnPermissionResponse {
    final PlaylistActivity playlistActivity;

    PlaylistPermissionCallback(PlaylistActivity playlistActivity) {
        this.playlistActivity = playlistActivity;
    }

    @Override
    public void onFirstDenied() {
        // First denial closes the screen with RESULT_CANCELED.
        this.playlistActivity.setResult(Activity.RESULT_CANCELED);
        this.playlistActivity.finish();
    }

    @Override
    public void onSecondDenied() {
        // The screen stays open here, unlike after the first denial.
        PlaylistMenuHelper.showSnackbarResource(this.playlistActivity.findViewById(R.id.playlist_root_view), R.string.phne_state_permission_denied, this.playlistActivity);
    }

    @Override
    public void onFirstGranted() {
        this.playlistActivity.initLoader();
    }
}
