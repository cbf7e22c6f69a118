/*
 * Negative-button handler for the rename dialog; it does nothing, so the dialog closes without
 * renaming.
 */
package app.ui.adapter;

import android.content.DialogInterface;

class RenameCancelListener implements DialogInterface.OnClickListener {
    final PlaylistAdapter adapter;

    RenameCancelListener(PlaylistAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
