/*
 * Dialog button callback that opens the system screen where the user grants this app permission to
 * change system settings. It reuses the menu's shared intent object and points it at this package.
 */
package app.ui.adapter;

import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ManageWriteSettingsCallback implements MaterialDialog.SingleButtonCallback {
    final QueueSongMenu owner;
    
    ManageWriteSettingsCallback (QueueSongMenu owner) { this.owner = owner; }
    
    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        owner.intent.setAction("android.settings.action.MANAGE_WRITE_SETTINGS");
        owner.intent.setData(Uri.parse("package:" + owner.adapter.context.getPackageName()));
        // The new-task flag lets the screen start from the adapter's context, which need not be an
        // Activity.
        owner.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.adapter.context.startActivity(owner.intent);
    }
}
