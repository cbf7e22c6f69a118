/*
 * Handles the Cancel button of the playlist rename dialog by doing nothing; the AlertDialog closes
 * itself when a button is pressed.
 */
package app.ui.adapter;

import android.content.DialogInterface;

class CancelRenameClickListener implements
        DialogInterface.OnClickListener {

    final PlaylistAdapter2 adapter;

    CancelRenameClickListener(PlaylistAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
