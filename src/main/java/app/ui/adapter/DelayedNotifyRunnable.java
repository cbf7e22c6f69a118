/*
 * Runs on the posting Handler's thread and plays the queue track at the position its click
 * listener captured.
 */
package app.ui.adapter;

class DelayedNotifyRunnable implements Runnable {
    final DelayedClickListener clickListener;

    DelayedNotifyRunnable(DelayedClickListener delayedclicklistener) {
        this.clickListener = delayedclicklistener;
    }

    public void run() {
        clickListener.adapter.playTrack(clickListener.position);
    }
}
