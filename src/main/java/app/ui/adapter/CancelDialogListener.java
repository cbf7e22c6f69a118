/*
 * Dialog button handler that does nothing on click; the dialog's own button handling still closes
 * it.
 */
package app.ui.adapter;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final PlaylistDialogAdapter fragment;

    CancelDialogListener(PlaylistDialogAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
