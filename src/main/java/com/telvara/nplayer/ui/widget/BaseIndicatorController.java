package com.telvara.nplayer.ui.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws an AVLoadingIndicatorView and runs its animators; each frame redraws the target view.
 */
public abstract class BaseIndicatorController {

  public enum AnimStatus {
    START, END, CANCEL
  }

  private View target;
  private List<ValueAnimator> animators = new ArrayList<>();

  public void setTarget(View target) {
    this.target = target;
  }

  View getTarget() {
    return target;
  }

  /**
   * Draws the indicator in the target's bounds.
   */
  public abstract void draw(Canvas canvas, Paint paint);

  /**
   * Builds the animators; they start at once.
   */
  public abstract List<ValueAnimator> createAnimation();

  public void initAnimation() {
    animators = createAnimation();
    setAnimationStatus(AnimStatus.START);
  }

  public void setAnimationStatus(AnimStatus status) {
    for (ValueAnimator animator : animators) {
      if (status == AnimStatus.START) {
        if (!animator.isStarted()) animator.start();
      } else if (status == AnimStatus.END) {
        animator.end();
      } else {
        animator.cancel();
      }
    }
  }

  void postInvalidate() {
    target.postInvalidate();
  }
}
