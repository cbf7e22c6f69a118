package com.telvara.nplayer.ui.layouts.activity;

import android.view.View;

import com.telvara.nplayer.R;

class AlbumResultOkListener implements View.OnClickListener {
    final AlbumActivity activity;

    AlbumResultOkListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // -1 is RESULT_OK, set before finish so the calling activity receives it.
        this.activity.setResult(-1);
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
