package com.telvara.nplayer.ui.layouts.activity;

class WebViewSwipeBackListener implements com.jude.swipbackhelper.f_2 {

    final NWebViewActivity activity;

    WebViewSwipeBackListener(NWebViewActivity activity) {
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
