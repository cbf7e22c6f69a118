/*
 * Keeps the fragment's lastQuery equal to the trimmed search text and enables the submit button
 * only while that text is non-empty.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
  final PlayerFragment fragment;
  final View submitButton;

  SearchTextWatcher(PlayerFragment fragment, View submitButton) {
    this.fragment = fragment;
    this.submitButton = submitButton;
  }

  @Override
  public void afterTextChanged(Editable s) {

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    fragment.lastQuery = s.toString().trim();
    // For example, an input of three spaces trims to an empty string, so the button is disabled
    // and lastQuery is empty.
    submitButton.setEnabled(s.toString().trim().length() > 0);
  }
}
