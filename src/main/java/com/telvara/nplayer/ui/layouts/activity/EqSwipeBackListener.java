package com.telvara.nplayer.ui.layouts.activity;

class EqSwipeBackListener implements com.jude.swipbackhelper.f_2 {

    final EqActivity activity;

    EqSwipeBackListener(EqActivity activity) {
        this.activity = activity;
    }

    /**
     * This callback runs onBackPressed. The two other callbacks do nothing.
     */
    @Override
    public void a() {
        activity.onBackPressed();
    }

    @Override
    public void a(float fraction, int offset) {
    }

    @Override
    public void b() {
    }
}
