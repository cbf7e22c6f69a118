/*
 * Maps the system's grant results for a request to calls on the helper's stored callback.
 */
package app.utils;

import android.content.pm.PackageManager;

class PermissionResultRunnable implements Runnable {
    final PermissionHelper helper;
    final int[] results;

    PermissionResultRunnable(PermissionHelper helper, int[] results) {
        this.helper = helper;
        this.results = results;
    }

    @Override
    public void run() {
        // Anything but exactly two results counts as denial of both. An empty array, as when the
        // dialog is dismissed, yields onFirstDenied then onSecondDenied; [GRANTED, DENIED] yields
        // onFirstGranted then onSecondDenied.
        if (results.length == 2 &&
                results[0] == PackageManager.PERMISSION_GRANTED) {
            helper.responseCallback.onFirstGranted();
        } else helper.responseCallback.onFirstDenied();

        if (results.length != 2 || results[1] != PackageManager.PERMISSION_GRANTED) {
            helper.responseCallback.onSecondDenied();
        }
    }
}
