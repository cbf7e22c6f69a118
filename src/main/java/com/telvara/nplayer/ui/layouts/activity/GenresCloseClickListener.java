/*
 * On a click, ends the genre list screen with RESULT_OK and a fade.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.app.Activity;
import android.view.View;

import com.telvara.nplayer.R;

class GenresCloseClickListener implements View.OnClickListener {
    final GenreslistActivity genresActivity;
    GenresCloseClickListener(GenreslistActivity activity){
        genresActivity = activity;
    }

    @Override
    public void onClick(View v) {
        genresActivity.setResult(Activity.RESULT_OK);
        genresActivity.finish();
        // overridePendingTransition comes right after finish() so the fade replaces the default
        // exit animation.
        genresActivity.overridePendingTransition( R.anim.fade_in, R.anim.fade_out );
    }
}
