/*
 * Handles the genre list's permission request: a first refusal cancels and closes the screen, a
 * second refusal only shows a snackbar on the root view, and a first grant starts the activity's
 * loader.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.app.Activity;

import com.telvara.nplayer.R;
import com.telvara.nplayer.utils.PlaylistMenuHelper;

class GenresPermissionCallback implements app.utils.PermissionHelper.OnPermissionResponse {
   final GenreslistActivity activity;

   GenresPermissionCallback(GenreslistActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onFirstDenied() {
      this.activity.setResult(Activity.RESULT_CANCELED);
      this.activity.finish();
   }

   @Override
   public void onSecondDenied() {
      PlaylistMenuHelper.showSnackbarResource(this.activity.findViewById(R.id.genreslist_root_view), R.string.phne_state_permission_denied, this.activity);
   }

   @Override
   public void onFirstGranted() {
      this.activity.startLoader();
   }
}
