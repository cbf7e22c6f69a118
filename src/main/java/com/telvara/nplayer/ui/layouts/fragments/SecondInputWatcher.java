package com.telvara.nplayer.ui.layouts.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Artist field of the lyrics search dialog: keeps artistName and enables the positive button only
 * while both fields are non-blank.
 */
class SecondInputWatcher implements TextWatcher {
  final PlayerFragment fragment;
  final View positiveAction;
  final EditText otherField;

  SecondInputWatcher(PlayerFragment fragment, View positiveAction, EditText otherField) {
    this.fragment = fragment;
    this.positiveAction = positiveAction;
    this.otherField = otherField;
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    fragment.artistName = s.toString().trim();
    positiveAction.setEnabled(fragment.artistName.length() > 0 && (otherField.getText() + "").trim().length() > 0);
  }
}
