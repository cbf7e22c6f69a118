/*
 * Dialog button listener for PlaylistDialogAdapter3 that ignores the click and leaves any
 * dismissal to the dialog itself.
 */
package app.ui.adapter;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final PlaylistDialogAdapter3 owner;

    NoOpClickListener(PlaylistDialogAdapter3 dialogAdapter3) {
        this.owner = dialogAdapter3;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }
}
