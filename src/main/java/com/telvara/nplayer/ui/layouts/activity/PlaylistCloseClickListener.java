/*
 * Click handler that closes the playlist screen with RESULT_OK and a fade transition.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.app.Activity;
import android.view.View;

import com.telvara.nplayer.R;

final class PlaylistCloseClickListener implements View.OnClickListener {
    final PlaylistActivity activity;

    PlaylistCloseClickListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        // This runs after finish() so the fade replaces the default exit animation for this close.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
