/*
 * An image view whose icon can be recolored at runtime with a single color.
 */
package com.telvara.nplayer.ui.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class IconImageView extends AppCompatImageView {
  public IconImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public IconImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setIconColor(int iconColor) {
    // SRC_IN keeps the drawable's alpha and replaces its color, so opaque parts take iconColor and
    // transparent parts stay clear.
    setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
    invalidate();
  }
}
