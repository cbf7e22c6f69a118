/*
 * Draws a spinning, disc-like loading mark: an outer circle, a small center circle and two pairs
 * of opposite 80 degree arcs, all sized from the smaller measured side. A RotateAnimation turns
 * the mark endlessly around the view's center. setTheme must run before the first draw or
 * startSpin, because it creates both the paint and the rotation.
 */
package com.telvara.nplayer.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class LVCircularCD extends View {

  private Paint paint;
  /**
   * The smaller of the measured width and height, set in onMeasure. Drawing centers on diameter/2
   * on both axes, so on a non-square view the figure sits at the top or the left.
   */
  private float diameter = 0f;
  private float strokeOffset = 0f;
  boolean lightTheme = true;
  RotateAnimation rotation;
  RectF middleArcRect = new RectF();
  RectF innerArcRect = new RectF();

  public LVCircularCD(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    // true is already the field default, so this only sets it again after the three-argument
    // constructor runs.
    lightTheme = true;
  }

  public LVCircularCD(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  private void initDrawing() {

    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);
    if (lightTheme)
      paint.setColor(Color.WHITE);
    else
      paint.setColor(Color.parseColor("#333742"));

    // Endless rotation around the view's center
    rotation = new RotateAnimation(0, 360,
        Animation.RELATIVE_TO_SELF, .5f,
        Animation.RELATIVE_TO_SELF, .5f);
    rotation.setRepeatCount(Animation.INFINITE);
    rotation.setInterpolator(new LinearInterpolator());
    // setFillAfter keeps the last rotation applied when the animation ends.
    rotation.setFillAfter(true);
  }

  public void startSpin() {
    // Clearing first means a repeated call restarts the turn instead of stacking a second one;
    // each full turn takes 1500 ms.
    stopSpin();
    rotation.setDuration(1500);
    this.startAnimation(rotation);
  }

  public void stopSpin() {
    this.clearAnimation();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.save();
    paint.setStrokeWidth(2f);
    // For example, a 120 by 80 view gives a diameter of 80, an outer circle of radius 35 and a
    // center circle of radius 5 at (40, 40), middle arcs on a radius of about 26.7 and inner arcs
    // on a radius of 20.
    canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f - strokeOffset, paint);

    paint.setStrokeWidth(3f);
    canvas.drawCircle(diameter / 2f, diameter / 2f, strokeOffset, paint);

    paint.setStrokeWidth(2f);
    middleArcRect = new RectF(
        diameter / 2f - (diameter / 3f),
        diameter / 2f - (diameter / 3f),
        diameter / 2f + (diameter / 3f),
        diameter / 2f + (diameter / 3f));

    // Each ring draws arcs from 0 to 80 and from 180 to 260 degrees, so its two gaps stay opposite
    // each other while it spins.
    canvas.drawArc(middleArcRect,
        0, 80, false, paint);

    canvas.drawArc(middleArcRect,
        180, 80, false, paint);

    innerArcRect = new RectF(
        diameter / 2f - (diameter / 4f),
        diameter / 2f - (diameter / 4f),
        diameter / 2f + (diameter / 4f),
        diameter / 2f + (diameter / 4f));

    canvas.drawArc(innerArcRect,
        0, 80, false, paint);

    canvas.drawArc(innerArcRect,
        180, 80, false, paint);

    canvas.restore();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (getMeasuredWidth() > getMeasuredHeight()) {
      diameter = getMeasuredHeight();
    } else {
      diameter = getMeasuredWidth();
    }
    // A fixed 5 pixel offset, used both as the inset of the outer circle and as the radius of the
    // center circle.
    strokeOffset = 5f;
  }

  public void setTheme(boolean lightTheme) {
    this.lightTheme = lightTheme;
    initDrawing();
  }
}
