package com.telvara.nplayer.ui.widget;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Once the view has a height, puts the pivot of every bar at its bottom edge, then removes itself.
 */
class BarsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final EqualizerView view;

    BarsLayoutListener(EqualizerView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (view.getHeight() > 0) {
            for (View bar : view.bars) {
                bar.setPivotY(bar.getHeight());
            }
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
