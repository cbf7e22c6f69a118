/*
 * Sizes a loading indicator view and hands its drawing and animation to a BaseIndicatorController.
 * Construction reads the tint, style and size attributes and builds the fill paint and the
 * controller. The first onLayout starts the animation. After that, the controller status follows
 * window attach and detach and changes in visibility.
 */
package com.telvara.nplayer.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telvara.nplayer.R;

/**
 * Progress indicator view whose drawing and animation are delegated to a
 * BaseIndicatorController.
 */
public class AVLoadingIndicatorView extends View {

  // the indicator draws with this paint
  Paint paint;

  // the indicator drawer
  BaseIndicatorController indicatorController;

  /**
   * Read from indicatorStyle; in the shown code 0 and every other value both end with a
   * DefaultIndicatorController.
   */
  int indicatorType;

  // indicator color
  int indicatorColor;
  /**
   * Indicator size in pixels, read from the attributes
   */
  int indicatorSize = dpToPx(3);
  /**
   * Becomes true on the first onLayout. It limits startIndicator to a single call and lets
   * onAttachedToWindow restart the animation only after that first layout.
   */
  private boolean laidOut;

  public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(attrs, 0);
  }

  public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(attrs, defStyleAttr);
  }

  private int dpToPx(int dpVal) {
    // The product is truncated, so 3dp at density 1.5 gives 4 pixels.
    return (int) (dpVal * getContext().getResources().getDisplayMetrics().density);
  }

  /**
   * Follows the measure spec mode: EXACTLY takes the given size, AT_MOST caps the default at it,
   * and UNSPECIFIED uses the default. For example, with a 90 pixel default and an AT_MOST spec of
   * 60, the result is 60.
   */
  private int measureSize(int defaultSize, int measureSpec) {
    int result;
    int mode = MeasureSpec.getMode(measureSpec);
    int rawSize = MeasureSpec.getSize(measureSpec);
    if (mode == MeasureSpec.EXACTLY) {
      result = rawSize;
    } else if (mode == MeasureSpec.AT_MOST) {
      result = Math.min(defaultSize, rawSize);
    } else {
      result = defaultSize;
    }
    return result;
  }

  private void initAttributes(AttributeSet attrs, int defStyle) {
    // Load attributes
    final TypedArray a = getContext().obtainStyledAttributes(
        attrs, R.styleable.AVLoadingIndicatorView);

    // The default color is white at alpha 0x4D, about 30%.
    indicatorType = a.getInt(R.styleable.AVLoadingIndicatorView_indicatorStyle, 0);

    indicatorColor = a.getColor(R.styleable.AVLoadingIndicatorView_indicatorTint, Color.parseColor("#4DFFFFFF"));
    // The size is overridden only when the attribute is present. Otherwise the 3dp default stays;
    // the field initializer computes it after super(), so getContext() is available.
    if (a.hasValue(R.styleable.AVLoadingIndicatorView_indicatorSize))
      indicatorSize = a.getDimensionPixelSize(R.styleable.AVLoadingIndicatorView_indicatorSize, indicatorSize);
    // recycle() releases the TypedArray, so every value is read before this call.
    a.recycle();

    paint = new Paint();
    paint.setColor(indicatorColor);
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);

    initIndicator();
  }

  private void initIndicator() {
    if (indicatorType == 0) {
      indicatorController = new DefaultIndicatorController();
    }
    // Covers any type other than 0, since the controller is still null when this runs from the
    // constructor.
    if (indicatorController == null) {
      indicatorController = new DefaultIndicatorController();
    }
    // The controller needs this view as its target before it can draw or animate.
    indicatorController.setTarget(this);
  }

  void startIndicator() {
    indicatorController.initAnimation();
  }

  void drawIndicator(Canvas canvas) {
    // Draw the indicator
    indicatorController.draw(canvas, paint);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (laidOut) {
      indicatorController.setAnimationStatus(BaseIndicatorController.AnimStatus.START);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Cancels on detach; onAttachedToWindow starts the animation again when the view comes back.
    indicatorController.setAnimationStatus(BaseIndicatorController.AnimStatus.CANCEL);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawIndicator(canvas);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (!laidOut) {
      laidOut = true;
      startIndicator();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Default size is 45dp, converted to pixels
    int defaultSize = dpToPx(45);

    // Both axes use the same default, so with no constraints the view is a 45dp square.
    int width = measureSize(defaultSize, widthMeasureSpec);
    int height = measureSize(defaultSize, heightMeasureSpec);

    setMeasuredDimension(width, height);
  }

  @Override
  public void setVisibility(int v) {
    // The check skips repeated calls with the same value, so the controller status changes only on
    // a real visibility change.
    if (getVisibility() != v) {
      super.setVisibility(v);

      // Update the animation state
      if (v == GONE || v == INVISIBLE) {
        // Both GONE and INVISIBLE end the animation; VISIBLE starts it.
        indicatorController.setAnimationStatus(BaseIndicatorController.AnimStatus.END);
      } else {
        indicatorController.setAnimationStatus(BaseIndicatorController.AnimStatus.START);
      }
    }
  }
}
