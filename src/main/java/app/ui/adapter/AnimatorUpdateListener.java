/*
 * Animation update listener tied to a playlist adapter; every update frame is ignored, so it
 * changes nothing.
 */
package app.ui.adapter;

import android.animation.ValueAnimator;

class AnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PlaylistAdapter owner;
    
    AnimatorUpdateListener (PlaylistAdapter owner) { this.owner = owner; }
    
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }
}
