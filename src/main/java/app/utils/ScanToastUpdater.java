/*
 * Runs on the UI thread for each scan callback. A null Uri counts as a failure and anything else
 * as a success, then the shared toast is rewritten and shown again.
 */
package app.utils;

import android.net.Uri;
import android.widget.Toast;

class ScanToastUpdater implements Runnable {
    final MediaScanListener outer;
    final Uri uri;

    ScanToastUpdater(MediaScanListener outer, Uri uri) {
        this.outer = outer;
        this.uri = uri;
    }

    @Override
    public void run() {
        Toast toast = outer.toastRef.get();

        if (toast != null) {
            if (uri == null)
                outer.failedCount++;
            else outer.scannedCount++;
            // With three files, two scanned and one failed, the text is the scanned message
            // formatted with 2 and 3, then a space and the failed message formatted with 1. The
            // failed part is omitted while failedCount is zero.
            toast.setText(" " + String.format(outer.scannedMessage, outer.scannedCount,
                    outer.files.length) + ((outer.failedCount > 0)
                    ? " " + String.format(outer.failedMessage, outer.failedCount) : ""));
            toast.show();
        }
    }
}
