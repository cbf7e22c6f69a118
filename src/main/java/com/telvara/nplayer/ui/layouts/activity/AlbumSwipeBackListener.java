package com.telvara.nplayer.ui.layouts.activity;

import com.telvara.nplayer.R;

/**
 * a() ends AlbumActivity with result code 0 (RESULT_CANCELED) and the fade transition; the other
 * two callbacks do nothing.
 */
class AlbumSwipeBackListener implements com.jude.swipbackhelper.f_2 {
    final AlbumActivity activity;

    AlbumSwipeBackListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        this.activity.setResult(0);
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void b() {
    }

    @Override
    public void a(float scrollPercent, int edgeFlag) {
    }
}
