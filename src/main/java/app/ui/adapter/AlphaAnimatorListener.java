package app.ui.adapter;

import android.animation.ValueAnimator;
import android.support.v4.view.ViewCompat;
import android.view.View;

class AlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final ArtistAdapter owner;
    final View view;

    AlphaAnimatorListener(ArtistAdapter owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    /**
     * The animator must produce Integer values or the cast throws. Each value is passed to
     * ViewCompat.setElevation as a float.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Integer val = (Integer) animation.getAnimatedValue();
        ViewCompat.setElevation(
                this.view, val.intValue());
    }
}
