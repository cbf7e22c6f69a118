package com.telvara.nplayer.ui.layouts.activity.tageditor;

class TagEditorSwipeBackListener implements com.jude.swipbackhelper.f_2 {
    final BaseTagEditorActivity activity;
    TagEditorSwipeBackListener(BaseTagEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Routes to onBackPressed, so this callback follows the same exit path as Back.
        activity.onBackPressed();
    }

    @Override
    public void a(float fraction, int offset) {}

    @Override
    public void b() {}
}
