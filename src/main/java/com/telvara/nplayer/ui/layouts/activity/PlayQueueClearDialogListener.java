/*
 * Dialog button listener that calls stopQueueAndExit() only when the which value equals
 * R.id.share_clear; any other value is ignored.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.DialogInterface;

import com.telvara.nplayer.R;

class PlayQueueClearDialogListener implements DialogInterface.OnClickListener {
    final PlayQueueActivity activity;

    PlayQueueClearDialogListener(PlayQueueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == R.id.share_clear) {
            this.activity.stopQueueAndExit();
        }
    }
}
