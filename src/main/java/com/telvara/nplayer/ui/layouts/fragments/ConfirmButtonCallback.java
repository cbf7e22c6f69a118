package com.telvara.nplayer.ui.layouts.fragments;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Positive button of the lyrics search dialog: looks the lyrics up again with the edited title
 * and artist, which the input watchers keep in songTitle and artistName.
 */
class ConfirmButtonCallback implements MaterialDialog.SingleButtonCallback {
    final PlayerFragment fragment;

    ConfirmButtonCallback(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        fragment.lyricsText = "";
        fragment.loadLyricsAsync(fragment.artistName, fragment.songTitle);
    }
}
