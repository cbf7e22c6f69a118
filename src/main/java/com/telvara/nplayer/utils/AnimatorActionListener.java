package com.telvara.nplayer.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Animation listener that runs a {@link Runnable} either when an {@link android.animation.Animator}
 * starts or when it ends, depending on its {@link ActionType}.
 */
public class AnimatorActionListener extends AnimatorListenerAdapter {
  private ActionType actionType;
  private Runnable action;
  /**
   * hasRun makes the END action run at most once, even if the same listener sees several ends.
   */
  private boolean hasRun;

  public AnimatorActionListener() {
  }

  public AnimatorActionListener(Runnable action, ActionType actionType) {
    this.action = action;
    this.actionType = actionType;
  }

  public enum ActionType {
    START, END
  }

  /**
   * Callback method invoked when an animation reaches its end.
   *
   * @param animation the animation which reached its end.
   */
  @Override
  public void onAnimationEnd(Animator animation) {
    if (actionType == ActionType.END) {
      if (action != null && !hasRun) {
        action.run();
        hasRun = true;
      }
    }
  }

  /**
   * Callback method invoked when an animation starts.
   *
   * @param animation the animation which started.
   */
  @Override
  public void onAnimationStart(Animator animation) {
    if (actionType == ActionType.START) {
      // START actions carry no hasRun guard, so they run on every start.
      action.run();
    }
  }
}
