/*
 * When the dialog button is clicked, lastQuery, the trimmed text kept by SearchTextWatcher,
 * becomes the displayed lyrics and the stored lyricsText. The scroll view is sent back to the top
 * after 60 ms, and the same text is saved to the lyrics file of the current songId.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class SearchConfirmCallback implements MaterialDialog.SingleButtonCallback {
  final PlayerFragment mainFragment;

  SearchConfirmCallback(PlayerFragment fragment) {
    this.mainFragment = fragment;
  }

  @Override
  public void onClick(MaterialDialog dialog, DialogAction actionDialog) {
    mainFragment.lyricsView.setText(mainFragment.lastQuery);
    if (mainFragment.lyricsView.getVisibility() != View.VISIBLE)
      mainFragment.lyricsView.setVisibility(View.VISIBLE);
    mainFragment.lyricsScroll.postDelayed(new ScrollToTopTask(SearchConfirmCallback.this), 60);
    mainFragment.lyricsText = mainFragment.lastQuery;
    mainFragment.saveLyricsFile(mainFragment.songId, mainFragment.lastQuery);
  }
}
