/*
 * Starts a drag of one play-queue row as soon as a finger goes down on the view this listener is
 * attached to.
 */
package app.ui.adapter;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

class ClipTouchListener implements View.OnTouchListener {
    final PlayQueueAdapter adapter;
    final PlayQueueAdapter.ClipViewHolder holder;

    ClipTouchListener(PlayQueueAdapter playqueueadapter, PlayQueueAdapter.ClipViewHolder clipviewholder) {
        this.adapter = playqueueadapter;
        holder = clipviewholder;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        if (MotionEventCompat.getActionMasked(motionevent) == MotionEvent.ACTION_DOWN) {
            adapter.callback.onStartDrag(this.holder);
        }
        // Returning false leaves the touch unconsumed, so the view's other handling still runs.
        return false;
    }
}
