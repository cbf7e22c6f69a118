package com.telvara.nplayer.ui.widget;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Once the bar has a height, puts its pivot at its bottom edge so that it scales upwards, then
 * removes itself.
 */
class BarPivotListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final EqualizerView view;
    final View bar;

    BarPivotListener(EqualizerView view, View bar) {
        this.view = view;
        this.bar = bar;
    }

    @Override
    public void onGlobalLayout() {
        if (bar.getHeight() > 0) {
            bar.setPivotY(bar.getHeight());
            bar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
