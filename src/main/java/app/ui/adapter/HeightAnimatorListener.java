/*
 * Drives a view's height from an integer ValueAnimator: each frame's value is written into the
 * wrapper's layout params as pixels.
 */
package app.ui.adapter;

import android.animation.ValueAnimator;
import android.view.View;

class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final ArtistAdapter owner;
    final View viewWrapper;

    HeightAnimatorListener(ArtistAdapter owner, View viewWrapper) {
        this.owner = owner;
        this.viewWrapper = viewWrapper;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Integer value = (Integer) animation.getAnimatedValue();
        viewWrapper.getLayoutParams().height = value.intValue();
        // Changing the params field alone does not trigger layout; requestLayout makes the new
        // height show.
        viewWrapper.requestLayout();
    }
}
