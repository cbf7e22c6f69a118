/*
 * Dialog button callback that makes the owning PlayerFragment's lyricsView visible and then
 * dismisses the dialog it was given.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ButtonRevealCallback implements MaterialDialog.SingleButtonCallback {

    final PlayerFragment owner;

    ButtonRevealCallback(PlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {

        owner.lyricsView.setVisibility(View.VISIBLE);
        dialog.dismiss();
    }
}
