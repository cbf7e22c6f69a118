/*
 * Decides, on a background thread, how to handle a request for a pair of permissions. It either
 * reports results through runnables posted to the UI thread, shows a rationale Snackbar, or asks
 * the system directly. Both the Snackbar action and the direct path use request code 7, which
 * PermissionHelper.onRequestPermissionsResult matches to route the answer back.
 */
package app.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;

import com.telvara.nplayer.R;

class PermissionCheckRunnable implements Runnable {
    final PermissionHelper helper;
    final String[] permissions;
    final PermissionHelper.OnPermissionResponse response;
    final boolean skipRationale;
    /**
     * String resource shown in the rationale Snackbar.
     */
    final int messageRes;

    PermissionCheckRunnable(PermissionHelper helper, String[] permissions,
                            PermissionHelper.OnPermissionResponse response, boolean skipRationale,
                            int messageRes) {
        this.helper = helper;
        this.permissions = permissions;
        this.response = response;
        this.skipRationale = skipRationale;
        this.messageRes = messageRes;
    }

    @Override
    public void run() {
        // Only permissions[0] decides the branch, and the granted branch also reads
        // permissions[1], so the array needs at least two entries.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(
                helper.context, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            helper.activity.runOnUiThread(new GrantedRunnable(this));

            // The second permission is checked only once the first is granted; if the first is
            // missing, both are requested together below.
            if (android.support.v4.content.ContextCompat.checkSelfPermission(
                    helper.context, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
                helper.activity.runOnUiThread(new DeniedRunnable(this));
            }
        } else {
            // The rationale is shown only when the system says one is due and the caller did not
            // opt out; otherwise the request goes straight to the system dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) helper.context,
                    permissions[0]) && !skipRationale) {

                Snackbar sb = Snackbar.make(helper.view, messageRes, Snackbar.LENGTH_INDEFINITE);
                sb.setAction(R.string.ok, new RationaleClickListener(this));
                sb.setActionTextColor(Color.parseColor("#fcd205"));
                sb.show();
            } else {
                ActivityCompat.requestPermissions((Activity) helper.context, permissions, 7);
            }
        }
    }
}
