/*
 * Closes the playlist screen and reports RESULT_OK to the caller.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.app.Activity;
import android.view.View;

import com.telvara.nplayer.R;

class PlaylistCloseClickListener2 implements View.OnClickListener {
    final PlaylistSystemActivity activity;

    PlaylistCloseClickListener2(PlaylistSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        // Called after finish, so the fade pair replaces the default exit transition.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
