/*
 * Plays the clicked queue row after a 100 ms pause. The delay is posted on a Handler bound to the
 * looper of the thread that handles the click.
 */
package app.ui.adapter;

import android.os.Handler;
import android.view.View;

class DelayedClickListener implements View.OnClickListener {
    final PlayQueueAdapter adapter;
    final int position;

    DelayedClickListener(PlayQueueAdapter playqueueadapter, int i) {
        this.adapter = playqueueadapter;
        position = i;
    }

    public void onClick(View view) {
        (new Handler()).postDelayed(new DelayedNotifyRunnable(this), 100L);
    }
}
