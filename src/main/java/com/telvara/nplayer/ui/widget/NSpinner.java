package com.telvara.nplayer.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

/**
 * The reverb and preset spinners of the equalizer screen; the layout names it.
 */
public class NSpinner extends AppCompatSpinner {
  public NSpinner(Context context) {
    super(context);
  }

  public NSpinner(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NSpinner(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
