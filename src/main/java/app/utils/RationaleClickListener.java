/*
 * Snackbar action that, when tapped, asks the system for the stored permissions with request code
 * 7, the code PermissionHelper listens for.
 */
package app.utils;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.View;

class RationaleClickListener implements View.OnClickListener {

    final PermissionCheckRunnable outer;

    RationaleClickListener(PermissionCheckRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        ActivityCompat.requestPermissions((Activity) outer.helper.context,
                outer.permissions, 7);
    }
}
