/*
 * Closes the tag editor through onBackPressed when the swipe-back gesture finishes; scroll
 * progress and edge touches are ignored.
 */
package com.telvara.nplayer.ui.layouts.activity.tageditor;

class TagEditorSwipeBackListener implements com.jude.swipbackhelper.SwipeListener {
    final BaseTagEditorActivity activity;
    TagEditorSwipeBackListener(BaseTagEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollToClose() {
        activity.onBackPressed();
    }

    @Override
    public void onScroll(float fraction, int offset) {}

    @Override
    public void onEdgeTouch() {}
}
