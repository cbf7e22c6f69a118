/*
 * Collects MediaScannerConnection completion callbacks for a batch of files and reports progress
 * in one reused toast. Each callback hands off to ScanToastUpdater on the activity's UI thread,
 * which bumps scannedCount or failedCount and rewrites the toast text, so the counters change only
 * on that thread. The activity is held weakly, so callbacks arriving after it is collected are
 * dropped.
 */
package app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.Toast;

import com.telvara.nplayer.R;

import java.lang.ref.WeakReference;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    final String[] files;
    final String scannedMessage;
    final String failedMessage;
    final WeakReference<Toast> toastRef;
    /**
     * Keeps the toast reachable for as long as this listener is in use.
     */
    private final Toast toast;
    private final WeakReference<Activity> activityRef;
    int scannedCount = 0;
    int failedCount = 0;

    @SuppressLint("ShowToast")
    public MediaScanListener(Activity activity, String[] files) {
        this.files = files;
        this.scannedMessage = activity.getString(R.string.scanned_files);
        this.failedMessage = activity.getString(R.string.could_not_scan_files);

        // The toast is made once, with empty text, from the application context. Later callbacks
        // only change its text, so one toast shows the running tally instead of a new toast per
        // file.
        this.toast = Toast.makeText(activity.getApplicationContext(), "", Toast.LENGTH_SHORT);
        this.toastRef = new WeakReference<>(toast);
        this.activityRef = new WeakReference<>(activity);
    }


    @Override
    public void onScanCompleted(String path, Uri uri) {
        final Activity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new ScanToastUpdater(this, uri));
        }
    }
}
