/*
 * Drives a view's height from a ValueAnimator: each frame the animated value becomes the layout
 * height and a new layout pass is requested.
 */
package app.ui.adapter;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

class HeightAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final PlaylistAdapter adapter;
    final View view;

    HeightAnimationListener(PlaylistAdapter PlaylistAdapter, View view) {
        this.adapter = PlaylistAdapter;
        this.view = view;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast expects an integer animator, e.g. one running 0 to 200 grows the view from
        // collapsed to 200 px.
        int val = ((Integer) animation.getAnimatedValue()).intValue();
        LayoutParams layoutParams = this.view.getLayoutParams();
        layoutParams.height = val;
        // Changing layoutParams alone is not redrawn; requestLayout applies the new height.
        this.view.requestLayout();
    }
}
