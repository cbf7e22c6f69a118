/*
 * A dialog button listener whose click does no work of its own; it only keeps the adapter it was
 * created with.
 */
package app.ui.adapter;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final PlaylistDialogAdapter2 fragment;

    DialogCancelListener(PlaylistDialogAdapter2 playlistDialogAdapter) {
        fragment = playlistDialogAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
