package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Negative button of the lyrics edit dialog: the lyrics go back to the top and the dialog closes.
 */
class ScrollToTopDialogCallback implements MaterialDialog.SingleButtonCallback {
    final PlayerFragment fragment;

    ScrollToTopDialogCallback(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        fragment.lyricsScroll.fullScroll(View.FOCUS_UP);
        dialog.dismiss();
    }
}
