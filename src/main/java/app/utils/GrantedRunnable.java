/*
 * Runnable posted to the UI thread to report that the first requested permission is already
 * granted.
 */
package app.utils;

class GrantedRunnable implements Runnable {
    final PermissionCheckRunnable outer;

    GrantedRunnable(PermissionCheckRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.response.onFirstGranted();
    }
}
