/*
 * Click handler for the artist screen's back control: it reports RESULT_OK to the caller, finishes
 * the activity and replaces the default exit animation with a fade.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.app.Activity;
import android.view.View;

import com.telvara.nplayer.R;

class ArtistBackClickListener implements View.OnClickListener {
    final ArtistActivity activity;

    ArtistBackClickListener(ArtistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        // overridePendingTransition is called right after finish() so the fade replaces the
        // closing animation of this activity.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
