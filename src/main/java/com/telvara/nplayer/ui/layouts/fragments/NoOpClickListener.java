/*
 * A click listener that holds a PlayerFragment and ignores every click.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;

class NoOpClickListener implements android.view.View.OnClickListener {

 final PlayerFragment fragment;

 NoOpClickListener(PlayerFragment f) {
  fragment = f;
 }

 @Override
 public void onClick(View v) {}
}
