/*
 * Base AsyncTask that shows a progress dialog while it runs, either at start or after a delay, and
 * dismisses it on completion or cancellation. Subclasses supply the dialog through createDialog
 * and may refresh it in updateDialog, which onProgressUpdate calls only while the dialog is still
 * referenced. Context and dialog are held weakly. The dismissed flag stops a delayed show from
 * opening a dialog after the task has ended.
 */
package app.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class ProgressDialogTask<Params, Progress, Result> extends
        AsyncTask<Params, Progress, Result> {

    /**
     * Milliseconds to wait before showing; zero or a negative value shows the dialog immediately.
     */
    private final int delay;
    /**
     * Set once the task finishes or is cancelled and never reset, so no dialog appears after that
     * point.
     */
    private boolean dismissed;
    private WeakReference<Context> contextRef;
    private WeakReference<Dialog> dialogRef;

    public ProgressDialogTask(Context context) {
        this(context, 0);
    }

    public ProgressDialogTask(Context context, int delay) {
        this.delay = delay;
        contextRef = new WeakReference<>(context);
        dialogRef = new WeakReference<>(null);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (delay > 0) {
            // The Handler binds to the thread running onPreExecute, normally the UI thread, so the
            // delayed show runs there.
            Handler handler = new Handler();
            handler.postDelayed(new DelayedShowRunnable(this), delay);
        } else {
            showDialog();
        }
    }

    protected abstract Dialog createDialog(Context context);

    /**
     * Called directly or from DelayedShowRunnable. A call after dismissal, or after the context is
     * collected, does nothing.
     */
    final void showDialog() {
        Context ctx = getContext();
        if (!dismissed && ctx != null) {
            Dialog dialog = createDialog(ctx);
            // Only a weak reference is kept, so getDialog may return null if nothing else holds
            // the dialog; updates and dismissal then skip it.
            dialogRef = new WeakReference<>(dialog);
            dialog.show();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onProgressUpdate(Progress... values) {
        super.onProgressUpdate(values);
        Dialog dialog = getDialog();
        if (dialog != null) {
            updateDialog(dialog, values);
        }
    }

    protected void updateDialog(Dialog dialog, Progress... values) {
        // to be overridden by child classes.
    }

    protected Context getContext() {
        return contextRef.get();
    }

    protected Dialog getDialog() {
        return dialogRef.get();
    }

    @Override
    protected void onCancelled(Result result) {
        super.onCancelled(result);
        dismissDialog();
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        dismissDialog();
    }

    private void dismissDialog() {
        dismissed = true;
        // Exceptions from dismissing are printed instead of thrown.
        try {
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
