/*
 * Drives the tag editor's header effects from the scroll position v. The toolbar background blends
 * in themeColor over the first maxScroll pixels. In artworkMode, the toolbar is fully coloured and
 * the header panel moves by v.
 */
package com.telvara.nplayer.ui.layouts.activity.tageditor;

import app.utils.ScrollListenerAdapter;

class TagEditorScrollListener extends ScrollListenerAdapter {
    final BaseTagEditorActivity activity;
    TagEditorScrollListener(BaseTagEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(int v, boolean selected, boolean touchScr) {
        // Outside artworkMode, the ratio is 1 - max(0, maxScroll - v)/maxScroll. With maxScroll
        // 200, v 50 gives 0.25, and v of 200 or more gives 1.
        float interpolatedRatio = activity.artworkMode ? 1f : (1f - (float) Math.max(0, activity.maxScroll - v) / activity.maxScroll);
        if (activity.artworkMode) {
            activity.headerPanel.setTranslationY(v);
        }
            // The toolbar colour is set on every scroll in both modes; v/2 below is integer
            // division, so v 5 moves the artwork by 2.
            activity.toolbarView.setBackgroundColor(
                    BaseTagEditorActivity.blendColor(
                            activity.themeColor, interpolatedRatio));
        // The artwork image moves at half the scroll distance, lagging the content.
        activity.artworkImage.setTranslationY(v / 2);
    }
}
