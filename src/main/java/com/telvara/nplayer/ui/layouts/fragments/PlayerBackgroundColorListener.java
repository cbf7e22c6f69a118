/*
 * Copies each animated value of a ValueAnimator onto backgroundView as its background color.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.animation.ValueAnimator;
import android.view.View;

class PlayerBackgroundColorListener implements ValueAnimator.AnimatorUpdateListener {
    final PlayerFragment playerFragment;

    final View backgroundView;

    PlayerBackgroundColorListener(PlayerFragment playerFragment, View backgroundView) {
        this.playerFragment = playerFragment;

        this.backgroundView = backgroundView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value must be an Integer color; any other value type fails this cast.
        backgroundView.setBackgroundColor((int) valueAnimator.getAnimatedValue());
    }
}
