/*
 * A click listener that holds a PlayerFragment and forwards every click to that fragment's
 * doNothing method.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;

class SettingsClickListener implements android.view.View.OnClickListener {

 final PlayerFragment fragment;

 SettingsClickListener(PlayerFragment f) {
  fragment = f;
 }

 @Override public void onClick(View v) {
  fragment.doNothing();
 }
}
