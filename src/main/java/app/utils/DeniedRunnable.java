/*
 * Runnable posted to the UI thread to report that the second requested permission is not granted.
 */
package app.utils;

class DeniedRunnable implements Runnable {
    final PermissionCheckRunnable outer;

    DeniedRunnable(PermissionCheckRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.response.onSecondDenied();
    }
}
