/*
 * Dialog button callback for the queue song menu that only closes the dialog it was pressed on,
 * leaving the menu's own state alone.
 */
package app.ui.adapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DismissCallback implements MaterialDialog.SingleButtonCallback {
    final QueueSongMenu owner;
    
    DismissCallback (QueueSongMenu owner) { this.owner = owner; }
    
    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}
