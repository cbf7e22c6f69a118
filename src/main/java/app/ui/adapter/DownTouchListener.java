/*
 * Starts dragging a play-queue row as soon as a finger touches down on the view this listener is
 * set on, by handing the row's holder to the queue adapter's drag callback.
 */
package app.ui.adapter;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

class DownTouchListener implements View.OnTouchListener {
    final PlayQueueAdapter queue;
    /**
     * The holder is fixed at construction, so a new listener has to be attached each time a row is
     * bound to a different holder.
     */
    final PlayQueueAdapter.ClipViewHolder holder;

    DownTouchListener(PlayQueueAdapter queue, PlayQueueAdapter.ClipViewHolder paramViewHolder) {
        this.queue = queue;
        this.holder = paramViewHolder;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        // A drag starts on ACTION_DOWN. Returning false leaves the event to
        // other listeners.
        if (MotionEventCompat.getActionMasked(paramMotionEvent) == MotionEvent.ACTION_DOWN) {
            queue.callback.onStartDrag(holder);
        }
        return false;
    }
}
