package com.telvara.nplayer.ui.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.telvara.nplayer.R;

/**
 * The large player's play/pause button: shows the play or the pause icon, tinted with the
 * player's accent colour.
 */
public class PlayPauseView extends AppCompatImageView {
  private boolean playing;

  public PlayPauseView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setClickable(true);
    updateIcon(true);
  }

  /**
   * Records whether the player is playing; updateIcon changes what is shown.
   */
  public void setState(boolean playing) {
    this.playing = playing;
  }

  /**
   * Shows the play icon when showPlay is true, and the pause icon otherwise.
   */
  public void updateIcon(boolean showPlay) {
    setImageResource(showPlay ? R.drawable.ic_play_arrow_white : R.drawable.ic_pause_white);
    setContentDescription(getResources().getString(showPlay ? R.string.play : R.string.pause));
  }

  public void setPlayPauseColor(int color) {
    setColorFilter(color, PorterDuff.Mode.SRC_IN);
  }
}
