/*
 * Dialog button listener for the playlist picker; a press changes nothing in the picker or its
 * playlists.
 */
package app.ui.adapter;

import android.content.DialogInterface;

class EmptyDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final PlaylistPicker picker;

    EmptyDialogClickListener(PlaylistPicker PlaylistPicker) {
        this.picker = PlaylistPicker;
    }

    /**
     * The button id in which is ignored, so every button behaves the same.
     */
    public void onClick(DialogInterface dialog, int which) {
    }
}
