/*
 * Moves the search field's cursor to the end of its text, because setSelection at length() puts
 * the caret after the last character.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.widget.EditText;

class CursorToEndRunnable implements Runnable {
  final PlayerFragment fragment;
  final EditText searchField;

  CursorToEndRunnable(PlayerFragment fragment, EditText searchField) {
    this.fragment = fragment;
    this.searchField = searchField;
  }

  @Override
  public void run() {
    int end = searchField.length();
    searchField.setSelection(end);
  }
}
