/*
 * Sets the music stream volume to the seek bar's progress on every change, whether the user or
 * code made it. The two touch-tracking callbacks do nothing.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {

 final PlayerFragment fragment;

 VolumeSeekBarListener(PlayerFragment f) {
  fragment = f;
 }

 @Override
 public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
  // Progress is used directly as the volume index. With flags 0 the call shows no system volume UI
  // and plays no sound.
  fragment.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
 }

 @Override
 public void onStartTrackingTouch(SeekBar seekBar) {}

 @Override
 public void onStopTrackingTouch(SeekBar seekBar) {}
}
