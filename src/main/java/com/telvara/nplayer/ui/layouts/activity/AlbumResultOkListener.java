/*
 * Click listener that closes AlbumActivity with RESULT_OK and a fade transition.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.app.Activity;
import android.view.View;

import com.telvara.nplayer.R;

class AlbumResultOkListener implements View.OnClickListener {
    final AlbumActivity activity;

    AlbumResultOkListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before finish so the calling activity receives the result.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
        // Called right after finish() so the fade pair replaces the default exit animation.
        this.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
