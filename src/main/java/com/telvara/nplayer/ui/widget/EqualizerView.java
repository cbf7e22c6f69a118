/*
 * Builds a row of bar views in a horizontal LinearLayout and animates their vertical scale so they
 * look like a playing equalizer. startBars builds one AnimatorSet of random scaleY keyframes per
 * bar and resumes that set on later calls. stopBars pauses it and shrinks every bar with a second,
 * short set. Both sets are built lazily and cached, and each setter rebuilds the bars and drops
 * the cached sets so they are built again for the new views. In system power save mode no
 * animators are used; a BatterySafeStarter runs on a new thread, but only if runInBatterySafeMode
 * is set.
 */
package com.telvara.nplayer.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.telvara.nplayer.R;

import java.util.ArrayList;
import java.util.Random;

public class EqualizerView extends LinearLayout {

  AnimatorSet playAnimator;
  AnimatorSet hideAnimator;
  /**
   * Holds the bar views in creation order; startBars and stopBars create one animator per entry.
   */
  ArrayList<View> bars = new ArrayList<>();
  /**
   * Reused scratch list, filled with the play animators or the hide animators just before the
   * matching AnimatorSet is built.
   */
  ArrayList<Animator> barAnimators = new ArrayList<>();
  int barCountCache;
  /**
   * Set by startBars and cleared by stopBars.
   */
  Boolean animating = false;
  int barColor = Color.DKGRAY;
  int animationDuration = 3000;
  int barCount = 20;
  /**
   * MATCH_PARENT means the bars share the width by weight, as decided in createBars.
   */
  int barWidth = LayoutParams.MATCH_PARENT;
  int marginLeft = 1;
  int marginRight = 1;
  boolean runInBatterySafeMode = false;
  private Runnable batterySafeRunnable = new BatterySafeStarter(this);

  public EqualizerView(Context context, AttributeSet attrs) {
    super(context, attrs);

    readAttributes(context, attrs);

    createBars();
  }

  public EqualizerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    readAttributes(context, attrs);

    createBars();
  }

  /**
   * Attribute values override the field defaults; recycle() in the finally block releases the
   * TypedArray even if a read throws.
   */
  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray a = context.getTheme().obtainStyledAttributes(
        attrs,
        R.styleable.EqualizerView,
        0, 0);

    try {
      runInBatterySafeMode = a.getBoolean(R.styleable.EqualizerView_runInBatterySafeMode, false);
      barColor = a.getInt(R.styleable.EqualizerView_barColor, Color.DKGRAY);
      animationDuration = a.getInt(R.styleable.EqualizerView_animDuration, 3000);
      barCount = a.getInt(R.styleable.EqualizerView_barCount, 20);
      // The float default of -1 casts back to MATCH_PARENT.
      barWidth = (int) a.getDimension(R.styleable.EqualizerView_barWidth, LayoutParams.MATCH_PARENT);
      marginLeft = (int) a.getDimension(R.styleable.EqualizerView_marginLeft, 1.0f);
      marginRight = (int) a.getDimension(R.styleable.EqualizerView_marginRight, 1.0f);
    } finally {
      a.recycle();
    }
  }

  private void createBars() {
    setOrientation(HORIZONTAL);
    setGravity(Gravity.BOTTOM | Gravity.CENTER);

    // Bars are created from barCount, so a count of 0 or less creates none.
    for (int i = 0; i < barCount; i++) {
      View v = new View(getContext());
      LayoutParams params = new LayoutParams(barWidth, LayoutParams.MATCH_PARENT);

      // Only widths above MATCH_PARENT, that is a pixel width of 0 or more, get weight 0 and keep
      // that fixed width. MATCH_PARENT (-1) and WRAP_CONTENT (-2) get weight 1, so 20 such bars
      // split the row equally.
      params.weight = barWidth > LayoutParams.MATCH_PARENT ?
          0.0f : 1.0f;

      params.setMargins(marginLeft, 0, marginRight, 0);

      v.setLayoutParams(params);
      v.setBackgroundColor(barColor);

      addView(v);
      setPivots(v);

      bars.add(v);
    }

    getViewTreeObserver().addOnGlobalLayoutListener(new BarsLayoutListener(this));
  }

  /**
   * Nulling both AnimatorSets makes startBars and stopBars build new ones for the new bar views.
   */
  private void clearBars() {
    removeAllViews();
    bars.clear();
    barAnimators.clear();
    playAnimator = null;
    hideAnimator = null;
  }

  private boolean isPowerSaveMode() {
    PowerManager powerManager;
    powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);

    // PowerManager.isPowerSaveMode exists only from Lollipop, so older versions count as not in
    // power save mode and never make the call.
    return !(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) && powerManager
        .isPowerSaveMode();
  }

  private void setPivots(View v) {
    v.getViewTreeObserver().addOnGlobalLayoutListener(new BarPivotListener(EqualizerView.this, v));
  }

  public void startBars() {
    animating = true;
    if (isPowerSaveMode()) {
      if (runInBatterySafeMode) {
        new Thread(batterySafeRunnable).start();
      }
    } else {
      if (playAnimator == null) {
        barAnimators.clear();

        for (int i = 0; i < bars.size(); i++) {
          // Each bar gets its own Random, and its 30 values in [0, 1) become scaleY keyframes, so
          // the bars move independently.
          Random r = new Random();
          float values[] = new float[30];

          for (int j = 0; j < values.length; j++) {
            values[j] = r.nextFloat();
          }

          ObjectAnimator a = ObjectAnimator.ofFloat(bars.get(i), "scaleY", values);
          // Repeating forever in REVERSE mode makes each bar run its keyframes forward and then
          // backward.
          a.setRepeatCount(ValueAnimator.INFINITE);
          a.setRepeatMode(ValueAnimator.REVERSE);

          barAnimators.add(a);
        }

        playAnimator = new AnimatorSet();
        playAnimator.playTogether(barAnimators);
        // The set's duration applies to each child, so with the 3000 ms default each bar spends 3
        // seconds on one pass through its 30 values.
        playAnimator.setDuration(animationDuration);
        playAnimator.setInterpolator(new LinearInterpolator());
        playAnimator.start();
      } else {
        // AnimatorSet pause and resume exist only from KitKat; below it, a set that stopBars ended
        // is started again from the beginning.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
          if (!playAnimator.isStarted()) {
            playAnimator.start();
          }
        } else {
          if (playAnimator.isPaused()) {
            playAnimator.resume();
          }
        }
      }
    }
  }

  public void stopBars() {
    animating = false;

    if (!isPowerSaveMode()) {

      // True when nothing is running that needs stopping.
      boolean playAnimatorPaused = (playAnimator == null ||
          !playAnimator.isRunning() || !playAnimator.isStarted());

      if (!playAnimatorPaused) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
          // Before KitKat the set can only be ended, so the next startBars restarts it instead of
          // resuming it.
          playAnimator.end();
        } else {
          playAnimator.pause();
        }
      }

      if (hideAnimator == null) {
        barAnimators.clear();

        for (int i = 0; i < bars.size(); i++) {
          // A single target value animates each bar from its current scale down to 0.1, leaving a
          // short stub.
          ObjectAnimator a = ObjectAnimator.ofFloat(bars.get(i), "scaleY", 0.1f);

          barAnimators.add(a);
        }

        hideAnimator = new AnimatorSet();
        hideAnimator.playTogether(barAnimators);
        // 200 ms makes the collapse quick compared with the play cycle.
        hideAnimator.setDuration(200);
        hideAnimator.start();
      } else {
        // The cached set is started only when it is not already started, so repeated stopBars
        // calls during the 200 ms collapse do not restart it.
        if (!hideAnimator.isStarted()) {
          hideAnimator.start();
        }
      }
    } else if (runInBatterySafeMode) {
      // Rebuilding replaces the bars with new views at their normal scale.
      clearBars();
      createBars();
    }
  }

  public void setAnimationDuration(int animationDuration) {
    this.animationDuration = animationDuration;

    // Each visual setter discards the current bars and animators, so the new bars stay still until
    // startBars is called again.
    clearBars();
    createBars();
  }

  public void setBarColor(int barColor) {
    this.barColor = barColor;

    clearBars();
    createBars();
  }

  public void setBarColor(String hexColor) {
    barColor = Color.parseColor(hexColor);

    clearBars();
    createBars();
  }

  public void setBarCount(int barCount) {
    this.barCount = barCount;

    clearBars();
    createBars();
  }

  public void setBarWidth(int barWidth) {
    this.barWidth = barWidth;

    clearBars();
    createBars();
  }

  public void setMarginLeft(int marginLeft) {
    this.marginLeft = marginLeft;

    clearBars();
    createBars();
  }

  public void setMarginRight(int marginRight) {
    this.marginRight = marginRight;

    clearBars();
    createBars();
  }

  public void setRunInBatterySafeMode(boolean runInBatterySafeMode) {
    // Only stores the flag; it takes effect on the next startBars or stopBars call.
    this.runInBatterySafeMode = runInBatterySafeMode;
  }
}
