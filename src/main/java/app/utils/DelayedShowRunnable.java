/*
 * Runnable posted by ProgressDialogTask to show its dialog after the delay; showDialog skips
 * showing if the task already ended.
 */
package app.utils;

class DelayedShowRunnable implements Runnable {
    final ProgressDialogTask outer;

    DelayedShowRunnable(ProgressDialogTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.showDialog();
    }
}
