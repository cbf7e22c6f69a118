/*
 * On click, starts PlayQueueActivity from PlayerFragment's home activity, then replaces the
 * default window transition with two animation resources.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.content.Intent;
import android.view.View;

import com.telvara.nplayer.ui.layouts.activity.PlayQueueActivity;

class PlayQueueClickListener implements android.view.View.OnClickListener {

 final PlayerFragment fragment;

 PlayQueueClickListener(PlayerFragment f) {
  fragment = f;
 }

 @Override
 public void onClick(View v) {

  Intent intent = new Intent(fragment.getHomeActivity(),PlayQueueActivity.class);
  fragment.getHomeActivity().startActivity(intent);
  // overridePendingTransition only affects this launch when it is called right after
  // startActivity.
  fragment.getHomeActivity().overridePendingTransition(2130772015, 2130772016);
 }
}
