package com.telvara.nplayer.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

/**
 * The overflow-menu button of the list rows; the layouts name it.
 */
public class NonScrollImageButton extends AppCompatImageButton {
  public NonScrollImageButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NonScrollImageButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
