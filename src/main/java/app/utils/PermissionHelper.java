/*
 * Entry point for the permission flow. A request stores the callback and starts a
 * PermissionCheckRunnable on a new thread. The hosting activity must forward its
 * onRequestPermissionsResult here, so that answers to request code 7 reach that callback on the UI
 * thread.
 */
package app.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class PermissionHelper {

    /**
     * Holds the callback of the latest request, and results for code 7 go to it, so a newer
     * request replaces the target an older pending dialog would report to.
     */
    OnPermissionResponse responseCallback;
    Context context;
    Activity activity;
    View view;

    public PermissionHelper(Context context, Activity activity, View view) {
        this.context = context;
        this.activity = activity;
        this.view = view;
    }

    public void requestPermissions(
            final String[] permissions, final int messageRes,
            final PermissionHelper.OnPermissionResponse response) {
        // Passes false for skipRationale, so a rationale Snackbar can still be shown.
        requestPermissionsWithRationale(permissions, messageRes, response, false);
    }

    public void requestPermissionsWithRationale(
            final String[] permissions, final int messageRes,
            final PermissionHelper.OnPermissionResponse response, final boolean skipRationale) {
        responseCallback = response;
        (new Thread(new PermissionCheckRunnable(this, permissions, response, skipRationale,
                messageRes))).start();
    }

    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 7) {
            activity.runOnUiThread(new PermissionResultRunnable(this, grantResults));
        }
    }

    /**
     * First and second refer to permissions[0] and permissions[1] of the requested array.
     */
    public interface OnPermissionResponse {

        void onFirstGranted();

        void onFirstDenied();

        void onSecondDenied();

    }
}
