/*
 * Routes the outcomes of a permission request on the system playlist screen. A first refusal
 * closes the screen, a second refusal only shows a snackbar, and a grant starts loading.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.app.Activity;

import app.utils.PermissionHelper;

import com.telvara.nplayer.R;
import com.telvara.nplayer.utils.PlaylistMenuHelper;

class PlaylistPermissionResponse implements PermissionHelper.OnPermissionResponse {
    private final PlaylistSystemActivity activity;

    PlaylistPermissionResponse(final PlaylistSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFirstDenied() {
        // RESULT_CANCELED, so the caller sees the screen closed without a result.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onSecondDenied() {
        // The screen stays open, with the message anchored to the playlist root view.
        PlaylistMenuHelper.showSnackbarResource(activity.findViewById(R.id.playlist_root_view),
                R.string.phne_state_permission_denied, activity);
    }

    @Override
    public void onFirstGranted() {
        // In this class, loading starts only on the grant path.
        activity.initLoader();
    }
}
