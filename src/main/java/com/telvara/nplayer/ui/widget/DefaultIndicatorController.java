/*
 * The draw pass and the animators share the scales array. Each animator writes one dot's scale and
 * then asks the target to redraw, and draw reads all three scales to size the circles.
 */
package com.telvara.nplayer.ui.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Three dots in a row that grow and shrink one after another.
 */
public class DefaultIndicatorController extends BaseIndicatorController {

  private final float[] scales = {1f, 1f, 1f};

  @Override
  public void draw(Canvas canvas, Paint paint) {
    float spacing = 4;
    // Three diameters plus two gaps fill the smaller side; for example, a 100x60 target gives
    // radius (60 - 8) / 6 ≈ 8.67, and 6r + 8 = 60.
    float radius = (Math.min(getTarget().getWidth(), getTarget().getHeight()) - spacing * 2) / 6;
    // The first dot's centre sits one diameter plus one gap left of the middle, so the middle dot
    // is centred.
    float x = getTarget().getWidth() / 2 - (radius * 2 + spacing);
    float y = getTarget().getHeight() / 2;
    for (int i = 0; i < 3; i++) {
      canvas.drawCircle(x + i * (radius * 2 + spacing), y, radius * scales[i], paint);
    }
  }

  @Override
  public List<ValueAnimator> createAnimation() {
    List<ValueAnimator> animators = new ArrayList<>();
    for (int i = 0; i < 3; i++) {
      final int index = i;
      ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.3f, 1f);
      animator.setDuration(750);
      animator.setRepeatCount(ValueAnimator.INFINITE);
      // Delays of 120, 240 and 360 ms stagger the dots, so each shrinks to 0.3 and back over 750
      // ms in turn, repeating without end.
      animator.setStartDelay(120 * (i + 1));
      animator.addUpdateListener(animation -> {
        scales[index] = (float) animation.getAnimatedValue();
        postInvalidate();
      });
      animators.add(animator);
    }
    return animators;
  }
}
